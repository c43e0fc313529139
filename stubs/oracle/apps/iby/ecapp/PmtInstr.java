/*
 * Stand-in for the payments host's payment instrument (the host cannot be had).
 */
package oracle.apps.iby.ecapp;

public class PmtInstr {

	private int id;
	private String instrNum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getInstrNum() {
		return instrNum;
	}

	public void setInstrNum(String instrNum) {
		this.instrNum = instrNum;
	}
}
