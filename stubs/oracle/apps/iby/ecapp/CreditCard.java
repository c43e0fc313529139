/*
 * Stand-in for the payments host's credit card instrument (the host cannot be had).
 */
package oracle.apps.iby.ecapp;

import java.sql.Date;

public class CreditCard extends PmtInstr {

	private Address holderAddress;
	private String name;
	private String fiName;
	private String instrBuf;
	private String holderPhoneNumber;
	private String holderEmail;
	private String holderName;
	private String cvv2Val;
	private String cardType;
	private Date expDate;

	public Address getHolderAddress() {
		return holderAddress;
	}

	public void setHolderAddress(Address holderAddress) {
		this.holderAddress = holderAddress;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFIName(String fiName) {
		this.fiName = fiName;
	}

	public void setInstrBuf(String instrBuf) {
		this.instrBuf = instrBuf;
	}

	public void setHolderPhoneNumber(String holderPhoneNumber) {
		this.holderPhoneNumber = holderPhoneNumber;
	}

	public void setHolderEmail(String holderEmail) {
		this.holderEmail = holderEmail;
	}

	public String getHolderName() {
		return holderName;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	public String getCVV2Val() {
		return cvv2Val;
	}

	public void setCVV2Val(String cvv2Val) {
		this.cvv2Val = cvv2Val;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public Date getExpDate() {
		return expDate;
	}

	public void setExpDate(Date expDate) {
		this.expDate = expDate;
	}
}
