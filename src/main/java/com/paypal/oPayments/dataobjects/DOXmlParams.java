package com.paypal.oPayments.dataobjects;

/**
 * One parameter row of param.xml: the gateway parameter, its direction (IN or OUT), the
 * extend-data column and its type, and the name the payments host knows it by. Never null: a
 * value the file leaves out is "".
 */
public class DOXmlParams {

	private final String pfProParamName;
	private final String pfProParamIODir;
	private final String dbColName;
	private final String dbColDataType;
	private final String bepParamName;

	public DOXmlParams(String pfProParamName, String pfProParamIODir, String dbColName,
			String dbColDataType, String bepParamName) {
		this.pfProParamName = pfProParamName;
		this.pfProParamIODir = pfProParamIODir;
		this.dbColName = dbColName;
		this.dbColDataType = dbColDataType;
		this.bepParamName = bepParamName;
	}

	public String getPfProParamName() {
		return pfProParamName;
	}

	public String getPfProParamIODir() {
		return pfProParamIODir;
	}

	public String getDbColName() {
		return dbColName;
	}

	public String getDbColDataType() {
		return dbColDataType;
	}

	public String getBepParamName() {
		return bepParamName;
	}
}
