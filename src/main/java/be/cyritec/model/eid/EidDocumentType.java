/*
 * Catalogues eID document kinds, each pairing a numeric card code and an XML node string with four
 * language labels, an optional long title, a document class and four display colours. Entries
 * built with the six- or seven-argument constructors fall through to the residency class and one
 * fixed shared palette, while GENERIC, BELGIAN_CITIZEN and KIDS_CARD pass their own colours.
 * Lookups go the other way through fromXMLValue and fromCardValue, both falling back to GENERIC
 * when nothing matches. Display text comes from toString, which follows LanguageHelper's preferred
 * locale, or from getLocalizedName, which follows the JVM default locale.
 */
package be.cyritec.model.eid;

import be.cyritec.model.locale.LanguageHelper;

import java.awt.Color;
import java.util.Locale;

public enum EidDocumentType implements IEidDocumentType {
	/**
	 * GENERIC is the fallback of both lookups; no other entry uses its card value -1 or its node
	 * value "unknown", and it has a null document class and long title.
	 */
	GENERIC(-1, "unknown", "Eid générique", "Generic Eid", "Generiek Eid", "Generisches Eid", null, null,
			new Color(42, 46, 56), new Color(32, 37, 48), new Color(173, 190, 237), new Color(62, 70, 92)),
	BELGIAN_CITIZEN(1, "belgian_citizen", "CARTE D'IDENTITÉ", "IDENTITY CARD", "IDENTITEITSKAART", "PERSONALAUSWEIS",
			null, EidDocumentClass.NATIONAL, new Color(193, 227, 193), new Color(173, 207, 173), Color.BLACK,
			new Color(227, 250, 227)),
	KIDS_CARD(6, "kids_card", "CARTE POUR ENFANTS", "KIDS CARD", "KIDS KAART", "KIDS-KARTE", null, EidDocumentClass.KID,
			new Color(148, 212, 242), new Color(119, 158, 201), new Color(5, 29, 56), new Color(189, 225, 242)),
	/**
	 * Entries given only four labels get a null long title and the residency class and colours
	 * from the delegating constructors.
	 */
	BOOTSTRAP_CARD(7, "bootstrap_card", "CARTE DE DÉMARRAGE", "BOOTSTRAP CARD", "OPSTARTKAART", "STARTKARTE"),
	HABILITATION_CARD(8, "habilitation_card", "CARTE D'HABILITATION", "Habilitation Card", "HABILITATIEKAART", "Berechtigungskarte"),

	FOREIGNER_A(11, "foreigner_a", "Certificat d'inscription au Registre des Etrangers – Séjour temporaire",
			"Proof of registration in the Aliens’ Register - Temporary residence",
			"Bewijs van inschrijving in het vreemdelingenregister – Tijdelijk verblijf",
			"Bescheinigung der Eintragung im Ausländerregister – Vorübergehender Aufenthalt",
			"FA"),
	FOREIGNER_B(12, "foreigner_b", "Certificat d'inscription au Registre des Etrangers",
			"Proof of registration in the Aliens’ Register", "Bewijs van inschrijving in het vreemdelingenregister",
			"Bescheinigung der Eintragung im Ausländerregister",
			"FB"),
	FOREIGNER_C(13, "foreigner_c", "Carte d'identité d'étranger", "Identity Card for Aliens",
			"Identiteitskaart voor vreemdeling", "Personalausweis für Ausländer",
			"C"),
	FOREIGNER_D(14, "foreigner_d", "Résident de longue durée – UE", "Long-term EU Resident",
			"EU-Langdurig ingezetene", "Daueraufenthalt – EU",
			"D"),
	FOREIGNER_E(15, "foreigner_e", "Attestation d'enregistrement", "Registration certificate",
			"Verklaring van inschrijving", "Anmeldebescheinigung",
			"E"),
	FOREIGNER_E_PLUS(16, "foreigner_e_plus", "Document attestant de la permanence du séjour",
			"Document certifying permanent residence", "Document ter staving van duurzaam verblijf van een EU onderdaan",
			"Dokument zur Bescheinigung des Daueraufenthalts",
			"E+"),
	FOREIGNER_F(17, "foreigner_f",
			"Carte de séjour de membre de la famille d'un citoyen de l'Union",
			"Residence card of a family member of a Union citizen",
			"Verblijfskaart van een familielid van een burger van de Unie",
			"Ausweis für Nicht-EU Familienmitglieder;eines EU-Ausländers;oder eines belgischen Staatsangehörigen;"
					+ "Aufenthaltskarte für Familienangehörige eines Unionsbürgers",
			"FF"),
	FOREIGNER_F_PLUS(18, "foreigner_f_plus",
			"Carte de séjour permanent de membre de la famille d’un citoyen de l’Union",
			"Permanent residence card of a family member of a Union citizen",
			"Duurzame verblijfskaart van een familielid van een burger van de Unie",
			"Daueraufenthaltskarte für Familienangehörige eines Unionsbürgers",
			"FF+"),
	EUROPEAN_BLUE_CARD_H(19, "european_blue_card_h", "Carte bleue européenne", "EU Blue Card", "Europese blauwe kaart", "Blaue Karte EU"),
	ICT_I(20, "ict_i",  "I. ICT", "I. ICT", "I. ICT", "I. ICT"),
	MOBILE_ICT_J(21, "mobile_ict_j",  "J. Mobile ICT", "J. Mobile ICT", "J. Mobile ICT", "J. Mobile ICT"),
	FOREIGNER_M(22, "foreigner_m", "TITRE DE SEJOUR", "RESIDENCE PERMIT", "VERBLIJFSTITEL", "AUFENTHALSTITEL"),
	FOREIGNER_N(23, "foreigner_n", "PETIT TRAFIC FRONTALIER", "LOCAL BORDER TRAFFIC", "KLEIN GRENSVERKEER", "KLEINEN GRENZVERKEHR"),
	FOREIGNER_K(27, "foreigner_k", "K. ETABLISSEMENT", "K. ESTABLISHMENT", "K. VESTIGING", "K. NIEDERLASSUNG"),
	FOREIGNER_L(28, "foreigner_l", "L. RESIDENT DE LONGUE DUREE – UE", "L. EU LONG-TERM RESIDENT", "L. EU-LANGDURIG INGEZETENE", "L. DAUERAUFENTHALT – EU",
			"L"),
	FOREIGNER_EU(31, "foreigner_eu", "EU. Enregistrement - Art 8 DIR 2004/38/CE", "EU. Registration - Art 8 RL 2004/38/EG",
			"EU. Inschrijving - Art 8 RL 2004/38/EG", "EU. Anmeldung - Art 8 RL 2004/38/EG",
			"EU"),
	FOREIGNER_EU_PLUS(32, "foreigner_eu_plus", "EU+. Séjour permanent - Art 19 DIR 2004/38/CE",
			"EU+. Permanent residence - Art 19 RL 2004/38/EG", "EU+. Duurzaam verblijf - Art 19 RL 2004/38/EG",
			"EU+. Daueraufenthalt - Art 19 RL 2004/38/EG",
			"EU+"),
	/**
	 * The 2021 entries differ from older ones only by letter case in their node values
	 * (foreigner_A versus foreigner_a, foreigner_B versus foreigner_b), so the XML lookup must
	 * stay case-sensitive to tell them apart.
	 */
	FOREIGNER_A_2021(33, "foreigner_A", "A. SEJOUR LIMITE", "A.LIMITED STAY", "A. BEPERKT VERBLIJF", "A. AUFENTHALT FUR BEGRENZTE DAUER"),
	FOREIGNER_B_2021(34, "foreigner_B", "B. SEJOUR ILLIMITE", "B. UNLIMITED STAY", "B. ONBEPERKT VERBLIJF", "B. AUFENTHALT FUR UNBEGRENZTE DAUER", "B"),
	FOREIGNER_F_2021(35, "foreigner_F", "F. MEMBRE FAMILLE UE ART 10 DIR 2004/38/CE", "F. FAMILY MEMBER EU ART 10 RL 2004/38/EC", "F. FAMILIELID EU ART 10 RL 2004/38/EG", "F. EU-FAMILIENANGEHORIGER ART 10 RL 2004/38/EG",
		"F"),
	FOREIGNER_F_PLUS_2021(36, "foreigner_F_plus", "F+. MEMBRE FAMILLE UE ART 20 DIR 2004/38/CE", "F+. FAMILY MEMBER EU ART 20 RL 2004/38/EC", "F+. FAMILIELID EU ART 20 RL 2004/38/EG", "F+. EU-FAMILIENANGEHORIGER ART 20 RL 2004/38/EG",
		"F+");
	private Color eidBackground;
	private Color eidBackgroundDark;
	private Color eidTextForeground;
	private Color eidInputBackground;
	private String fr;
	private String en;
	private String nl;
	private String de;
	private String xmlNodeValue;
	/**
	 * Matched by fromCardValue; every constant has a distinct value, so at most one entry can
	 * match.
	 */
	private int cardValue;
	private EidDocumentClass documentClass;
	/**
	 * Optional short code given after the four labels, such as "FA" or "E+"; null for entries that
	 * omit it.
	 */
	private String longTitle;

	/**
	 * Delegates with a null long title.
	 */
	private EidDocumentType(int cardValue, String xmlNodeValue, String fr, String en, String nl, String de) {
		this(cardValue, xmlNodeValue, fr, en, nl, de, null);
	}

	/**
	 * Supplies the residency class and a fixed palette in which the normal and dark backgrounds
	 * are the same colour.
	 */
	private EidDocumentType(int cardValue, String xmlNodeValue, String fr, String en, String nl, String de,
			String longTitle) {
		this(cardValue, xmlNodeValue, fr, en, nl, de, longTitle, EidDocumentClass.RESIDENCY,
				new Color(232, 200, 215),
				new Color(232, 200, 215),
				Color.BLACK,
				new Color(242, 203, 177));
	}
	/**
	 * GENERIC passes a null document class, so callers of this field must allow for null.
	 */
	private EidDocumentType(int cardValue, String xmlNodeValue, String fr, String en, String nl, String de, String longTitle, EidDocumentClass documentClass,
			Color eidBackground, Color eidBackgroundDark, Color eidTextForeground, Color eidInputBackground) {
		this.eidBackground		= eidBackground;
		this.eidBackgroundDark	= eidBackgroundDark;
		this.eidTextForeground	= eidTextForeground;
		this.eidInputBackground	= eidInputBackground;
		this.fr = fr;
		this.en = en;
		this.nl = nl;
		this.de = de;
		this.cardValue = cardValue;
		this.xmlNodeValue = xmlNodeValue;
		this.longTitle = longTitle;
		this.documentClass = documentClass;
	}

	/**
	 * Picks the label whose language matches the preferred locale, comparing only the language
	 * part, so fr_BE and fr_FR both give the French label.
	 */
	public String toString() {
		Locale defLoc = LanguageHelper.getPreferredLocale();
		try {
			if (defLoc.getLanguage().equals(Locale.FRENCH.getLanguage()))
				return getFr();
			if (defLoc.getLanguage().equals(Locale.ENGLISH.getLanguage()))
				return getEn();
			if (defLoc.getLanguage().equals(new Locale("nl").getLanguage()))
				return getNl();
			if (defLoc.getLanguage().equals(new Locale("de").getLanguage()))
				return getDe();
		} catch (Exception e) {}
		// Reached when the language is none of the four, or when a failure is caught above, for
		// instance a null preferred locale; a Spanish locale therefore gives "FOREIGNER_C" for
		// FOREIGNER_C.
		return name();
	}
	/**
	 * @return the eidBackground
	 */
	@Override
	public Color getEidBackground() {
		return eidBackground;
	}
	/**
	 * @return the eidBackgroundDark
	 */
	@Override
	public Color getEidBackgroundDark() {
		return eidBackgroundDark;
	}
	/**
	 * @return the eidTextForeground
	 */
	@Override
	public Color getEidTextForeground() {
		return eidTextForeground;
	}
	/**
	 * @return the eidInputBackground
	 */
	@Override
	public Color getEidInputBackground() {
		return eidInputBackground;
	}
	@Override
	public String getFr() {
		return fr;
	}
	@Override
	public String getEn() {
		return en;
	}
	@Override
	public String getNl() {
		return nl;
	}
	@Override
	public String getDe() {
		return de;
	}
	@Override
	public String getXmlNodeValue() {
		return xmlNodeValue;
	}
	/**
	 * Widens the stored int to long; fromCardValue narrows it back with a cast.
	 */
	@Override
	public long getCardValue() {
		return Long.valueOf(cardValue);
	}

	public String getLongTitle() {
		return longTitle;
	}

	/**
	 * Unlike toString, this reads the JVM default locale and answers English for any other
	 * language instead of the constant name.
	 */
	@Override
	public String getLocalizedName() {
		Locale defLoc = Locale.getDefault();
		if (defLoc.getLanguage().equals(Locale.FRENCH.getLanguage()))
			return getFr();
		if (defLoc.getLanguage().equals(new Locale("nl").getLanguage()))
			return getNl();
		if (defLoc.getLanguage().equals(new Locale("de").getLanguage()))
			return getDe();
		return getEn();
	}
	/**
	 * Exact, case-sensitive match on the node value; null or an unmatched string returns GENERIC,
	 * as does "unknown", which is GENERIC's own value.
	 */
	public static EidDocumentType fromXMLValue(String xmlNodeValue) {
		if (xmlNodeValue != null)
			for (EidDocumentType e : EidDocumentType.values())
				if (xmlNodeValue.equals(e.xmlNodeValue))
					return e;
		return GENERIC;
	}

	public static EidDocumentType fromCardValue(long cardValue) {
		// The cast keeps only the low 32 bits, so 4294967297L (2^32 + 1) becomes 1 and returns
		// BELGIAN_CITIZEN; an unmatched code such as 2 returns GENERIC.
		int i = (int)cardValue;
		for (EidDocumentType e : EidDocumentType.values())
			if (e.cardValue == i)
				return e;
		return GENERIC;
	}


	/**
	 * Broad grouping of document types, with one label per language in the same fr, en, nl, de
	 * order as the type labels.
	 */
	public enum EidDocumentClass {
		NATIONAL("Carte d'identité nationale", "National ID card", "nationale identiteitskaart", "Personalausweis"),
		RESIDENCY("Carte de séjour",  "Residency card", "Verblijfskaart", "Aufenthaltskarte"),
		KID("Kids-ID", "Kids-ID", "Kids-ID", "Kids-ID");

		@SuppressWarnings("unused")
		private String fr;
		@SuppressWarnings("unused")
		private String en;
		@SuppressWarnings("unused")
		private String nl;
		@SuppressWarnings("unused")
		private String de;
		EidDocumentClass(String fr,String en,String nl,String de) {
			this.fr = fr;
			this.en = en;
			this.nl = nl;
			this.de = de;
		}
	}
}
