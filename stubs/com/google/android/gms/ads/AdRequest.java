// Stand-in for the ad service's AdRequest, which the package registries here do not serve.
// It carries nothing: only the members MainActivity calls.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
