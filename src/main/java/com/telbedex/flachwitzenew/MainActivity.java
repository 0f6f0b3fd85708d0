/*
 * Shows one German joke at a time from a fixed array, with buttons to step forward or back, pick a
 * random one, or open a market search, and a tap on the joke to read it aloud. onCreate loads the
 * saved joke index and a launch counter from the "user_preferences" store, wires the views,
 * renders the joke and may show one-time dialogs. Every click goes through onClick, which moves
 * jokeNumberValue and then calls updateJoke to redraw and count toward an interstitial ad.
 * onDestroy raises the launch counter and writes both values back, and the counter decides when
 * the review and sequel dialogs appear.
 */
package com.telbedex.flachwitzenew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;
import java.util.Random;

/**
 * The activity is its own click listener, so the four buttons and the joke text all go through the
 * single onClick switch.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Banner ad from the layout; onPause, onResume and onDestroy forward its lifecycle.
	 */
	private AdView ad;
	/**
	 * Full-screen ad that is loaded up front and shown only from showInterstitial, then reloaded
	 * for the next time.
	 */
	private InterstitialAd interstitial;

	/**
	 * Shared generator for randomJoke, created once with the activity.
	 */
	private Random rand = new Random();

	private Button next, previous, random, more;
	private TextView joke, jokeNumber;
	/**
	 * Zero-based index into jokes; the counter text shows it plus one, so index 0 appears as
	 * "1/N".
	 */
	private int jokeNumberValue;
	/**
	 * Counts calls to updateJoke since the last interstitial attempt, including the call made in
	 * onCreate.
	 */
	private int updatedJokes;

	/**
	 * Launch counter kept in preferences. Starts at 1, is raised in onDestroy and by either review
	 * button, and is compared with maxOpened (3) in onBackPressed and with 5 in checkShowNewAppAd.
	 */
	private int opened;

	/**
	 * Text of the joke last written to the view by updateJoke.
	 */
	private String jokeValue = "";

	/**
	 * Joke texts, addressed by jokeNumberValue; "\n" inside an entry splits question and answer
	 * onto separate lines in the TextView. jokesNumber and the wrap-around in nextJoke and
	 * previousJoke take their bounds from this array's length.
	 */
	public static String[] jokes = { "Was ist ein Flachwitz?\n-Ein flacher Witz",
			"Was sagt ein Gen, wenn es ein anderes trifft?\n-Halogen!",
			"Warum sieht man keine Ameisen in der Kirche?\n-Weil sie in Sekten sind",
			"Was hängt im Urwald an den Bäumen?\n-Urlaub",
			"Wie bringt man eine Katze zum bellen?\n-Benzin drübergießen und anzünden: Wuff!",
			"Wie bringt man einen Hund dazu, zu miauen?\n-Einfrieren und dann mit der Kreissäge durch: Miau!",
			"Treffen sich zwei, der erste kommt nicht",
			"Es laufen 2 nebeneinander, sagt der eine: Ich will auch mal in der Mitte laufen!",
			"Treffen sich zwei, kommt nur einer", "Steht ein Pils im Wald, kommt ein Hase und trinkt es aus",
			"Warum stand das Pils im Wald?\n-Weil die Tannen zapfen!",
			"Was ist gelb und kann schießen?\n-Eine Banone",
			"Treffen sich zwei Jäger - Beide tot",
			"Kommt ein Pferd in die Bar. Wirt:\"Warum so'n langes Gesicht?\"",
			"Was macht eine Fliege in der Suppe? Rückenschwimmen!", "Treffen sich zwei Päpste",
			"Wir haben keine Bretter mehr, wollen sie eine Latte?",
			"Sagt die Holzwurmutter zu ihren Kindern:\"Jetzt aber ab ins Brett!\"", "Steht ein Manta vor der Uni",
			"Treffen sich zwei Beamte auf dem Flur:\"Kannst du auch nicht schlafen?\"",
			"Treffen sich zwei Blinde:\"Lange nicht gesehen!\"", "Läd ein Kannibale seine Frau zum Essen ein...",
			"Wohin fliegt ein schwuler Adler? Zu seinem Horst",
			"Die Polizei hat einen Penis gefasst. Er hat gestanden.",
			"Wie schmeckt Salat am besten?\n-Wenn man ihn kurz vor dem Verzehr durch einen Burger ersetzt",
			"Nachts ists kälter als draußen", "Was ist das Gegenteil von Fantasie? Colaer",
			"Cola schmeckt besser als aus dem Glas", "Was ist rot und liegt auf dem Acker?\n-Eine alte Bauernregel",
			"Stehen zwei Pilze im Wald, sagt der eine \"Hallo!\", meint der andere:\"Halt's Maul, Pilze können nicht sprechen!\"",
			"Stehen 2 Kühe auf der Weide, sagt die eine:\"MUUUH\".Darauf die andere:\"Wollt ich auch gerade sagen\"",
			"Sitzen zwei Panzer im Kino, kommt ein U-Boot rein. Meint der eine Panzer:\"Wie albern, ein U-Boot im Kino!\"",
			"Sitzen zwei Jäger im Wald und reinigen die Flinten. Bei einem löst sich ein Schuss, der dem anderen den Arm abreißt. Meint der andere:\"Wenn du das noch mal machst, hau' ich dir eine rein!\"",
			"Sitzen zwei Jungen auf dem Baum, fällt einer runter. Meint der andere:\"Kann mir nicht passieren, mein Vater hat ne Dönerbude!\"",
			"Wie kriegt man vier Elefanten in einen Kleinwagen?\n-Vorne zwei, hinten zwei.",
			"Wie kastriert man einen Kühlschrank?\n-Kühlschrank auf, Eier raus, Kühlschrank zu",
			"Was ist schwarz und sitzt auf dem Baum? Ein Spanner nach nem Waldbrand!",
			"Was macht ein Pedobär im Busch?\n-Eine Kinderüberraschung",
			"Was ist das Gegenteil von'Frühlingserwachen'?\n-Spätrechtseinschlafen!",
			"Was ist ein Lüneburger, der aus der Kirche ausgetreten ist?\n-Ein Lüneburgerheide!",
			"Was ist klein, grün und dreieckig?\n-Das kleine grüne Dreieck!",
			"Was ist klein, grau und dreieckig?\nDer Schatten vom kleinen grünen Dreieck!",
			"Warum ist ein Elefant gross, grau und eckig?\n-Wäre er klein, weiss und rund wäre er ein Tischtennisball",
			"Rollt eine Kugel um die Ecke und fällt um",
			"Treffen sich 2 Berge sagt der eine zum Anderen:\"Man bist du aber spitz!\"",
			"Ein Zug fährt schneller als auf Schienen", "\"Ach, die wolln sie doch bloß aufziehen!\"",
			"Was ist weiss und stört beim Essen?\n-Ne Lawine!",
			"Was ist grün, eckig und tut weh wenn mans ins Gesicht kriegt?\n-Der Billiardtisch!",
			"\"Entschuldigung, wie spät ist es?\"\n\"Grün\"\n\"Danke hier muss ich aussteigen\"",
			"Kriegen sich zwei Glatzen in die Haare",
			"Erzählt ein Glatzköpfiger eine haarstreubende Geschichte",
			"Was schwimmt auf dem Wasser und fängt mit Z an?\n-Zwei Enten",
			"Was ist schwarz-weiß und sitzt auf der Wäscheleine?\n-Eine Fliege im Brautkleid!!",
			"Warum fliegen Vögel immer in den Süden?\n-Weil es im Norden zu kalt ist!",
			"Alle Lebenden sind gleich, aber alle Toten sind verschieden.",
			"Und aus was war das Haus von Jesus gebaut?\n-Aus Jerusa-Lehm!",
			"Was machen Berliner Rapper, wenn ihnen langweilig ist?\n-SIDOku",
			"Wie nennt man einen Bär der schreiend auf einer Kugel sitzt?\n-KugelSchreiBär",
			"Was passiert wenn eine Polizeiwache brennt?\n-Dann gibt es eine Bullenhitze.",
			"Wie nennt man einen Türken mit einem Handy?\n-Wireless Lan",
			"Welches Insekt zahlt immer in bar?\n-Der Cashfloh",
			"Was sieht man nicht wenn man im dunklen Radio hört?\n-Den Liedschatten",
			"Was rauchen die Kassiererinnen bei Aldi?\n-Nen Kassenbong",
			"Womit werden die neuen Adidas Bälle eingerieben?\n-Mit Ballack",
			"Was ist weiß und fliegt nach oben?\n-Eine behinderte Schneeflocke",
			"Was erhält man, wenn man einen Tausendfüssler mit nem Papagei kreuzt?\n-Ein Walkie-Talkie",
			"Was ist braun und liegt auf dem Meeresgrund?\n-Ein U-Brot",
			"Was ist braun und rennt durch den Wald?\n-Brotkäppchen", "Was saufen die Jungs vom VFB?\n-Hildebrand",
			"Treffen sich ne 8 und ne 0. Sagt die 0 zu der 8:\"Mann! Toller Gürtel!\"",
			"Sagt ein Streichholz zu einem anderen:\"Ich geh' heut' aus, okay?\"",
			"Wie nennt man einen Boomerang der nicht zurückkommt?\n-Stock",
			"Wenn mir langweilig ist, suche ich mir einen schönen Parkplatz, bleibe sitzen und zähle die Leute, die mich fragen ob ich jetzt wegfahre!",
			"Die größte Automobilausstellung Europas gibt es jeden Tag am Kamener Kreuz",
			"Kommt ein Lastwagen voller Semmeln fällt eine Bretze raus",
			"Geht eine Semmel die Treppen hoch merkt das sie keine Füße hat und geht wieder runter...",
			"Grün ist blauer als braun", "Wenn Schnecken verspeist werden, sind sie ganz aus dem Häuschen!",
			"Was macht eine Frau, deren Mann im Garten Zick-Zack läuft?\n-Weiter schießen!",
			"Ein Bauer zum Anderen:\"Rauchen deine Kühe?\"\n\"Nein\"\n\"Dann brennt wohl Dein Stall!\"",
			"Wie nennt man abgestandenes Kokain?\n-Schnee von gestern!",
			"Der Lehrer fragt Ina:\"Was ist das für ein Fall wenn Du sagst: Das Lernen macht Spaß?\"\nIna überlegt nicht lange:\"Ein Seltener\"",
			"Der Arzt zum Patienten:\"Sie sind doch bestimmt Kettenraucher, wie?\"\n\"Bewahre, Herr Doktor, ich rauche nur Zigaretten!\"",
			"Was sagt der Orkan zur Palme? Halt Deine Nüsse fest, ich fang jetzt an zu blasen.",
			"Mutter:\"Mach mal den Ofen an!\"\nTochter:\"Hey Ofen, du bist echt heiß!\"",
			"Was passiert, wenn ein Glühwürmchen versehentlich an einer Tablette Viagra knabbert?\n-Es wird eine Stehlampe.",
			"Ich sehne mich Dich mit meinen Lippen zu berühren. Dann blas ich sanft. Und Du fließt dann heiß in mich hinein. Oh Du meine schöne heiße Tasse Kaffee!",
			"Eine alte Dame am Strand frägt den kleinen Max:\"Werden hier viele Wracks angeschwemmt?\"\n\"Nein, Sie sind das erste!\"",
			"Treffen sich 2 Blondinen in einer Bar sagt die eine zur anderen:\"Ich hab ein neuen Porsche der ist in 5 Sekunden auf 100!\"\nDa sagt die Andere:\"Ich habe eine neue Wage die ist in zwei Sekunden auf 100\"",
			"Die Jungfernhaut, ist die Haut, die abhaut, wenn die Vorhaut, zuhaut...",
			"Was ist ein Keks unter einem Baum?\n-Ein schattiges Plätzchen.",
			"Rollt ein Keks um die Ecke und bricht sich einen Krümel",
			"Zwei Schnecken sind auf einen Baum. Die eine fällt runter. Die andere heißt Helga.",
			"\"Guck mal da ist ne Taube… …die hört nichts!\"",
			"Die englische Mehrzahl von \"butter\"\n-\"butterien\"", "Was ist die Mehrzahl von leer?\n-Lehrer",
			"Treffen sich 2 Ziegen. Fragt die eine:\"Na, kommst du heute Abend mit in die Disko?\"\n\"Nee, ich hab keinen Bock!\"",
			"Was macht man mit einem Hund ohne Beine?\n-Um die Häuser ziehen.",
			"Was macht ein Clown im Büro?\n-Faxen.", "Was ist pink und behindert ?\n-Ein Flamongo",
			"Was ist niedlich, hüpft über ne Wiese und qualmt?\n-Ein Kaminchen",
			"Geht ein Neutron in die Disco. Sagt der Türsteher:\"Hier kommen nur geladene Gäste rein!\"",
			"Wie heißt ein Spanier ohne Auto?\n-Carlos!",
			"Kunde beim Metzger:\"Einmal was von der Groben, Dicken\"\nMetzger:\"Sorry, die hat heute Berufsschule\"",
			"Was bedeutet die Abkürzung hdgdl?\n-Hol Die Ganz Dicke Leberwurst",
			"Was macht ein Pirat am Computer?\n-Er drückt die Enter-Taste.",
			"Was liegt am Strand und versteht man ganz schlecht?\n-Eine Nuschel",
			"Wie heißt ein helles Mammut?\n–Helmut!", "Mord im Autoreifen. Täter entfloh durch Ventil.",
			"Was ist blau und sitzt in der ersten Reihe?\n–Eine Schlaubeere",
			"Sagt die eine Wand zur anderen: “Treffen wir uns an der Ecke?”",
			"Was sind die teuersten Tomaten der Welt?\n–Die Bankautomaten!",
			"Bei welchem Arzt ist Pinocchio in Behandlung? \n–Natürlich beim Holz-Nasen-Ohren-Arzt!",
			"Was ist rund, orange und läuft gerne durch die Gegend?\n–Eine Wanderine",
			"Was ist grün und steht am Wegesrand?\n-Eine Froschtituierte",
			"Was macht ein Herzkranker wenn er Cola mit Bier trinkt?\n-Er colabiert!", "Jetzt sind wir melon!",
			"Geht ein Cowboy zum Friseur. Kommt er wieder raus\n–Pony weg!",
			"Was ist alt und schwimmt?\n–Rente", "Wo wohnt eine Katze?\n–Im Miezhaus",
			"Was sagt der große Stift zu dem kleinen Stift?\n–Wachsmalstift",
			"Was ist ein Cowboy ohne Pferd?\n–Ein Sattelschlepper!",
			"Ich hab gestern bei den \"Weight Watchers\" angerufen. Keiner hat abgenommen.",
			"Sitzen zwei im Stehkaffee", "Was ist braun und hat eine schlechte Schrift?\n–Ein Kritzlibär!",
			"Warum trinken Mäuse keinen Alkohol?\n–Weil sie Angst vor dem Kater haben",
			"Wie heißt ein Spanier ohne Auto?\n–Carlos",
			"Was ist groß, grau und kann telefonieren?\n–Ein Telefant",
			"Tja, das wars wohl, mir ist leider kein 130ter Witz mehr eingefallen, sorry. (Immer noch nicht...)",
			"Was ist rot und steht hinter dem Baum?\nEin grünes Fahrrad",
			"Was ist blau und liegt im Wald?\nSchlumpfkacke!", "Alle Fische legen Eier. Die russischen sogar Kaviar",
			"Ein Mann kommt in eine Apotheke und fragt: \"Haben Sie auch Medikamente für Haustiere?\" Der Apotheker öffnet alle Schränke und Schubladen. Dann sagt er zu dem Kunden: \"Schauen Sie hier! Alles für die Katz’!\"",
			"Sitzen zwei Wolkenkratzer im Keller und bauen ‘ne Atombombe. Was is falsch?\nPudding hat keine Gräten!",
			"Was ist braun, süß und rennt durch denn Wald?\nEine Joggolade",
			"Egal wie jung deine Freunde sind: Jesus’ Freunde waren Jünger!",
			"Egal wie tief du schläfst... Albert schläft wie Einstein!", "Steht ein Baum allein im Wald",
			"Was ist weiß und schwarz und auf der Schaukel?\nEin Schwinguin",
			"Geht ein Keks um die Ecke und verkrümelt sich",
			"Wie nennt man einen Mann, der mit seinem Auto den Eingang der Postfiliale blockiert?\nEinen Postzusteller!",
			"Was ist grün und klopft an deine Tür?\nEin Klopfsalat.",
			"Egal wie Fisch du bist, Helene ist fischer",
			"Wie nannte man früher die Seeleute, die im Mastkorb Ausschau hielten?\nFernseher!",
			"Was ist rot, trägt ein Stirnband und rennt wie blöd durch den Wald?\nEin Rambodieschen!",
			"Kommt ein Schwein um die Ecke – ist der Bus weg. Kommt der Bus ums Eck – ist das Schwein weg. Kommen beide um die Ecke – ist das Eck weg",
			"Was macht ein Steak unter dem Sofa?\nSich versteaken.",
			"Was ist grün und fliegt über die Wiese?\nBirnemaja.",
			"Ein Mathematiker springt aus dem Fenster und fliegt nach oben… Was ist passiert?\nVorzeichenfehler!",
			"Sagt ein Baum, \"könnte ich nur reden...\"",
			"Als das Telebimmeln fohnte, treppte ich die Rannte herunter und türte gegen die Bums",
			"Atomwissenschaftler: Keiner lacht, alle Strahlen",
			"Egal wie gut du fährst, Züge fahren Güter!",
			"Wie heißt ein Opa der eine Uhr trägt? – Ein Uropa",
			"Welche Nationalität hat der Weihnachtsmann? – Nordpole",
			"Ich habe ein Brot angerufen und es war belegt!",
			"Treffen sich ein Wahrsager und ein Persimist sagt der Wahrsager: \"Ich kann hellsehen.\" Sagter andere: \"Toll ich kann schwarzsehen\"",
			"Was ist der Unterschied zwischen einem Kirchturm?\nJe höher desto ding dong!",
			"Was passiert, wenn eine Nähnadel ins Wasser fällt?\nSie kriegt Wasser ins Öhr",
			"Sag mal, kennst du eigentlich Simon?\nNa klar, schon so gut, ich nenne ihn Dumon!",
			"Was ist der Unterschied zwischen Deutschland und China?\nIn China steht die Mauer noch",
			"Treffen sich zwei Rühreier. Sagt das eine zum anderen: \"Hach, ich bin irgendwie so durcheinander!\"",
			"Was ist groß, grau und total egal?\nEin Irrelefant",
			"Kommt ein Reh zum Arzt und sagt: \"Sie müssen mir helfen, ich habe Haarausfall.\" Sagt der Arzt: \"Da sind Sie bei mir falsch. Sie müssen in eine Rehaklinik!\"",
			"Was ist das Gegenteil von Konstante?\nKonsonkel!", "Der Verbrecher sitzt, weil er gestanden hat",
			"Was essen die Nutten im Bordell am liebsten?\nPuffreis!",
			"Was sind die teuersten tomaten der Welt?\nGeldautomaten",
			"Wer beim Metzger klingelt muss sich nicht wundern, warum kein Schwein aufmacht",
			"\"Manche Häuser haben dunkelrote Dachziegel und manche Häuser haben hellrote Dachziegel. Weißt du warum?\" – \"Keine Ahnung!\" – \"Damit es nicht ins Haus hinein regnet!\"",
			"Wer ist man, wenn man Silvester alleine verbringt?\nSylvester Staylone",
			"Wie nennt man Pilze, die springen können?\nJumpignions!",
			"Welche Sprache wird in der Sauna gesprochen?\nSchwitzerdeutsch!",
			"Stell dir vor du hast zwei Haustiere und nennst sie Eins und Zwei.\nWenn Eins stirbt hast du noch Zwei!",
			"Was ist das Gegenteil von Katalog?\nKatha sagte die Wahrheit",
			"Ich hab vorhin eine Wutorange gegessen. DIE war vielleicht sauer!",
			"Was sind vier Nazis in der Ecke?\nEin rechter Winkel",
			"Welche Bahn ist die Gefährlichste?\nDie Taliban", "Anne Will es, Bruce Willis, Will Smith auch?",
			"Geht ein Zyklop zum Augearzt",
			"Woran erkennt man, dass man einen Anruf aus Tibet bekommt?\nAuf dem Display steht \"unterdrückt\"!",
			"Was ist der Unterschied zwischen einem Nacktmull und Angela Merkel?\nDie Kleidung!",
			"Ist das Essen scharf?\nNee, Rind", "Was ist blau und ist blau?\nBlau",
			"Neulich hab ich beim Flughafen angerufen.\nHat aber keiner abgehoben",
			"Wie nennt man einen einen Mann, der aus dem Fenster sieht, ob es regnet?\nEinen Regenschauer",
			"Was unterscheidet Bill Gates von Batman?\nBatman hat den Kampf gegen den Pinguin gewonnen",
			"Treffen sich 2 Rosinen. Fragt die eine: Warum hast du einen Helf auf? Sagt die Andere: Ich muss heute noch in den Stollen",
			"Was ist der Lieblingsvogel eines Gemüsehändlers?\nEin Kohlibri!",
			"Wie nennt man eine weibliche Pute?\nPutin",
			"Wenn ein Schäfer seine Schafe verhaut, ist er dann ein Mähdrescher?",
			"Die Raucher und die Nichtraucher, das sind die Schlimmsten!",
			"Wie heißt eine Mücke auf dem Acker?\nFeldstecher",
			"Was ist das Gegenteil von Reformhaus?\nReh hinterm Haus",
			"Wer trägt den ganzen Tag eine Brille und sieht trotzdem nichts?\nEine Kloschüssel",
			"Zwei Ameisen tragen ein Fenster durch die Wüste. Da sagt die eine: \"Mir ist sooo heiß!\" Sagt die andere: \"Dann mach doch das Fenster auf!\"",
			"Warum können Schlümpfe nicht backen?\nWeil sie Gagamehl haben",
			"Was ist grün und springt vom Tisch?\nEin Fluchtsalat",
			"Was sitzt auf einem Baum und winkt? – Ein Huhu"

	};

	/**
	 * True only after the speech engine reports a successful init; every stop and speak call
	 * checks it first.
	 */
	private boolean ttsEnabled;

	/**
	 * Created in initTTS and released in onDestroy; it may still be null if the activity is paused
	 * or destroyed before onCreate reaches initTTS.
	 */
	private TextToSpeech tts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Steps run in dependency order: window features before the layout is set, saved index
		// before the first render, views found before listeners are attached and text is written.
		super.onCreate(savedInstanceState);
        // Android accepts requestWindowFeature only before content is added, so this call has to
        // come before setContentView.
        setFullscreen();
		setContentView(R.layout.activity_main);
		loadSharedPreferences();
		loadViews();
		configViews();
		// Draws the restored joke straight away, which also counts as the first step toward the
		// interstitial threshold.
		updateJoke();
		checkShowNewAppAd();
		checkFirstStartNewTTSUpdate();
		// Starts the speech engine last; it initializes asynchronously, so taps on the joke are
		// ignored until onInit sets ttsEnabled.
		initTTS();
	}

	private void initTTS() {
		// The engine is created with the application context and reports back through onInit,
		// which may run after onCreate has returned.
		tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
			
			@Override
			public void onInit(int status) {
				// On failure ttsEnabled stays false. The stop and speak calls in this class check
				// that flag, so they only run after a successful init.
				if (status != TextToSpeech.ERROR) {
					ttsEnabled = true;
					// Tries German for every utterance because all joke texts are German.
					tts.setLanguage(Locale.GERMANY);
				} else {
					Toast.makeText(MainActivity.this, "Leider wird das Vorlesen von Texten von deinem Gerät nicht unterstützt.", Toast.LENGTH_LONG).show();
				}
			}
		});
		
	}

	/**
	 * Taken from the array once, when the activity object is constructed, and used as the bound
	 * for navigation, random picks and the "x/N" label.
	 */
	private int jokesNumber = jokes.length;

	/**
	 * Launch count at which a back press asks for a review instead of closing.
	 */
	private int maxOpened = 3;
	
	/**
	 * Shows the read-aloud hint once per install: the flag defaults to 0, is set to 1 right after
	 * the dialog appears, and is written with commit so it is on disk before later code runs.
	 */
	private void checkFirstStartNewTTSUpdate(){
		SharedPreferences sp = this.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
		int num = sp.getInt("tts_update_msg", 0);
		//Zeigt eine Info über das Update bei der ersten Ausführung der neuen Version an.
		if (num == 0) {
			showOKDialog("Tippe auf die Witze um sie dir vorlesen zu lassen :) Viel Spaß!");

			Editor spe = sp.edit();
			spe.putInt("tts_update_msg", 1);
			spe.commit();
		}
		
	}
	
	/**
	 * Checks whether a package exists by asking PackageManager for its info; a
	 * NameNotFoundException means it is absent and the result is false.
	 */
	private boolean appInstalled(String pckage) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
           pm.getPackageInfo(pckage, PackageManager.GET_ACTIVITIES);
           installed = true;
        } catch (PackageManager.NameNotFoundException e) {
           installed = false;
        }
        return installed;
     }
	
	/**
	 * Runs once per launch in onCreate. When the stored counter is exactly 5 it either thanks the
	 * user, if the sequel package is installed, or offers it. It then drops the counter far below
	 * 5, so neither this check nor the equality with maxOpened matches on later launches, because
	 * onDestroy adds only one per launch.
	 */
	private void checkShowNewAppAd() {
		if (opened == 5) {
			if(appInstalled("com.telbedex.flachwitzenew2")){
				showOKDialog("Cool, dass du Flachwitze 2 installiert hast, du bist ein wirklich treuer Benutzer :) --Kalauer Studio");
			}else{
			showNewAppAdDialog();}
			// This value is only held in memory here and reaches preferences through onDestroy,
			// which first adds one, so -2147483646 is what gets stored.
			opened = -2147483647;
		}
	}

	/**
	 * Non-cancelable offer for the sequel app, so the user has to press one of the two buttons to
	 * close it.
	 */
	private void showNewAppAdDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(getResources().getDrawable(R.drawable.app_ad_ico));
		builder.setTitle("Flachwitze Teil 2");
		builder.setMessage("Hallo, es gibt einen zweiten Teil dieser App. Wenn du noch mehr Flachwitze willst, kann ich ihn dir wirklich empfehlen!");
		builder.setCancelable(false);
		builder.setPositiveButton("Download", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(MainActivity.this, "Viel Spaß damit :)", Toast.LENGTH_SHORT).show();
				openPlayStoreApp(MainActivity.this.getPackageName());
				dialog.dismiss();
			}

			// Opens the market details page for the fixed sequel package id; if no app can handle
			// market links the exception is swallowed and only the toast remains.
			private void openPlayStoreApp(String packageName) {
				try {
					startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri
							.parse("market://details?id=com.telbedex.flachwitzenew2")));
				} catch (ActivityNotFoundException e) {
				}
			}
		});
		builder.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(MainActivity.this, "Okay. Trotzdem noch viel Spaß mit dieser App hier!", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Simple message box with a single "Okay" button; unlike the other dialogs it can also be
	 * closed with back or an outside tap.
	 */
	private void showOKDialog(String msg) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setMessage(msg);
		adb.setCancelable(true);
		adb.setNeutralButton("Okay", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog adt = adb.create();
		adt.show();
	}
		
	/**
	 * Hides the title bar and the status bar so the joke layout uses the whole screen.
	 */
	private void setFullscreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);	
	}

	@Override
	public void onClick(View v) {
		// Navigation cases first stop any speech so the previous joke is not read over the new
		// one; each branch only changes state, and the shared updateJoke below redraws.
		switch (v.getId()) {
			case R.id.more:
				if(ttsEnabled){tts.stop();}
				more();
				break;
			case R.id.previous:
				if(ttsEnabled){tts.stop();}
				previousJoke();
				break;
			case R.id.random:
				if(ttsEnabled){tts.stop();}
				randomJoke();
				break;
			case R.id.next:
				if(ttsEnabled){tts.stop();}
				nextJoke();
				break;
			// A tap on the joke text toggles reading: it stops if speech is running, otherwise it
			// reads the current joke, flushing anything still queued.
			case R.id.joke:
				if(ttsEnabled){	
					if(tts.isSpeaking())
					{tts.stop();}   
					else{
					  tts.speak(jokes[jokeNumberValue], TextToSpeech.QUEUE_FLUSH, null);  
					}
				}
				break;
			default:
				break;
		}
		// Runs after every click, including the joke tap and "more", so those also redraw and
		// advance the interstitial counter.
		updateJoke();
	}

	private void more() {
		// Opens a market: search URI in a new task. Without an app for market links nothing opens.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Kalauer Studio"))
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION));
		} catch (ActivityNotFoundException e) {
		}

	}

	/**
	 * Writes the current joke and its 1-based position, then counts the update. Starting from 0,
	 * the 26th call brings the counter to 26, which is above 25, so it resets to 0 and an
	 * interstitial is attempted; that makes every 26th update a trigger.
	 */
	private void updateJoke() {		
		jokeValue = jokes[jokeNumberValue];
		joke.setText(jokeValue);
		jokeNumber.setText(Integer.toString(jokeNumberValue + 1) + "/" + jokesNumber);
		updatedJokes++;
		if (updatedJokes > 25) {
			updatedJokes = 0;
			showInterstitial();
		}

	}

	/**
	 * When no ad has finished loading, the chance is simply skipped and the counter has already
	 * been reset, so the next attempt comes 26 updates later. After showing, a new request is
	 * started so an ad can be ready next time.
	 */
	private void showInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
			interstitial.loadAd(new AdRequest.Builder().build());}
	}

	/**
	 * Wraps forward: with N jokes, index N-1 becomes N and is then reset to 0, so the first joke
	 * follows the last.
	 */
	private void nextJoke() {
		jokeNumberValue++;
		if (jokeNumberValue > jokesNumber - 1) {
			jokeNumberValue = 0;
		}
	}

	/**
	 * Wraps backward: index 0 becomes -1 and is then set to N-1, the last joke.
	 */
	private void previousJoke() {
		jokeNumberValue--;
		if (jokeNumberValue < 0) {
			jokeNumberValue = jokesNumber - 1;
		}
	}

	/**
	 * nextInt returns 0 to N-1, so the index is always valid; it can pick the joke already shown.
	 */
	private void randomJoke() {
		jokeNumberValue = rand.nextInt(jokesNumber);
	}

	/**
	 * All five views share this activity as listener; onClick tells them apart by view id.
	 */
	private void configViews() {
		next.setOnClickListener(this);
		previous.setOnClickListener(this);
		random.setOnClickListener(this);
		more.setOnClickListener(this);
		joke.setOnClickListener(this);
	}

	/**
	 * Must run before configViews and updateJoke, which use these fields. It also starts the
	 * banner request and the first interstitial load so one may be ready by the 26th update.
	 */
	private void loadViews() {
		joke = findViewById(R.id.joke);
		jokeNumber = findViewById(R.id.joke_number);
		next = findViewById(R.id.next);
		previous = findViewById(R.id.previous);
		random = findViewById(R.id.random);
		more = findViewById(R.id.more);
		ad = findViewById(R.id.ad);
		ad.setVisibility(View.VISIBLE);
        ad.loadAd(new AdRequest.Builder().build());

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

		interstitial.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onPause() {
		ad.pause();
        if(tts != null && ttsEnabled){tts.stop();}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		ad.resume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		opened++;
		// Releases the speech engine, also when its init failed or has not come back yet.
		if(tts != null){tts.shutdown();}
		saveSharedPreferences();
		ad.destroy();
	}

	/**
	 * Writes both values synchronously with commit into the same store that loadSharedPreferences
	 * reads and the review buttons write to.
	 */
	private void saveSharedPreferences() {
		SharedPreferences sp = this.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
		Editor spe = sp.edit();
		spe.putInt("joke_nr", jokeNumberValue);
		spe.putInt("opened", opened);
		spe.commit();
	}

	/**
	 * Defaults give first-time users the first joke (index 0) and a counter of 1, so the review
	 * prompt becomes possible on the third launch, after two onDestroy increments.
	 */
	private void loadSharedPreferences() {
		SharedPreferences sp = this.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
		jokeNumberValue = sp.getInt("joke_nr", 0);
		opened = sp.getInt("opened", 1);
	}

	@Override
	public void onBackPressed() {
		if (opened == maxOpened) {
			showReviewDialog();
		} else {
			finish();
		}
	}

	/**
	 * Non-cancelable review prompt. Either answer raises the counter to 4 and saves it at once, so
	 * later back presses finish normally; the onDestroy of that launch then stores 5, which makes
	 * checkShowNewAppAd run its sequel check on the next launch.
	 */
	private void showReviewDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
		builder.setTitle("Bewertung");
		builder.setMessage("Hallo geehrter Nutzer meiner App :P\n" + "Was hältst du davon eine Bewertung für "
				+ getResources().getString(R.string.app_name) + " abzugeben? :)\n(Damit ich die App immer weiter verbessern und alle Bugs entfernen kann)");
		builder.setCancelable(false);
		builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(MainActivity.this, "Vielen Dank für die Unterstützung! :)", Toast.LENGTH_SHORT).show();
				openPlayStoreApp(MainActivity.this.getPackageName());
				opened = opened + 1;
				saveSharedPreferences();
				dialog.dismiss();
			}

			// Opens the market page for the package id passed in, here this app's own; without an
			// app for market links nothing happens and the thank-you toast still shows.
			private void openPlayStoreApp(String packageName) {
				try {
					startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id="
							+ packageName)));
				} catch (ActivityNotFoundException e) {
				}
			}
		});
		builder.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(MainActivity.this, "Alles klar, ich werde dich nicht nochmal stören :)", Toast.LENGTH_SHORT).show();
				opened = opened + 1;
				saveSharedPreferences();
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
