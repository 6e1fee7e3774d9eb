/*
 * Gender codes, each with one character, per-language short labels and a parser for raw bytes.
 */
package be.cyritec.model.person;

public enum EGender {

	UNDEFINED('U'),
	M('M'),
	F('F');
	
	private char c;
	private EGender(char c) {
		this.c = c;
	}
	
	@Override
	public String toString() {
		if("UNDEFINED" == name()) {
			return "_";
		}
		return super.toString();
	}
	
	public char toChar() {
		return c;
	}
	
	public String getFr() {
		return name();
	}
	
	public String getEn() {
		if (c=='F') {
			// English and Dutch label women W, while French keeps F.
			return "W";
		}
		return name();
	}
	
	public String getNl() {
		if (c=='F') {
			return "W";
		}
		return name();
	}
	
	public static EGender valueOf(byte[] value) {
		// Decodes with the platform charset. V and W map to F, and anything else, empty input
		// included, maps to UNDEFINED.
		String genderStr = new String(value);
		if ("M".equals(genderStr)) {
			return M;
		}
		if ("F".equals(genderStr)) {
			return F;
		}
		if ("V".equals(genderStr)) {
			return F;
		}
		if ("W".equals(genderStr)) {
			return F;
		}
		return UNDEFINED;
	}
}
