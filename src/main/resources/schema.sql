-- The adapter's tables in schema PFP (the dbuid setting), run on every opening of the database
-- (INIT in the dburl setting), so each statement may run again.
CREATE SCHEMA IF NOT EXISTS PFP;

-- Extend data of an order: gateway credentials (PASSWORD Base64-encoded) and a column per
-- non-L_ row of param.xml.
CREATE TABLE IF NOT EXISTS PFP.EXTEND_DATA (
	TANGIBLEID VARCHAR2(80) NOT NULL,
	TENDER VARCHAR2(1),
	"USER" VARCHAR2(64),
	PASSWORD VARCHAR2(128),
	VENDOR VARCHAR2(64),
	PARTNER VARCHAR2(64),
	PNREF VARCHAR2(12),
	CVV2MATCH VARCHAR2(2),
	COMMENT2 VARCHAR2(128)
);

-- Line items of an order: a column per L_ row of param.xml.
CREATE TABLE IF NOT EXISTS PFP.LINE_ITEMS (
	TANGIBLEID VARCHAR2(80) NOT NULL,
	LINEITEMNUMBER NUMBER NOT NULL,
	L_DESC VARCHAR2(128),
	L_AMT NUMBER,
	L_QTY VARCHAR2(10)
);

-- The payments host's transaction summaries: the reference code of each order's transaction.
CREATE TABLE IF NOT EXISTS PFP.IBY_TRXN_SUMMARIES_ALL (
	TANGIBLEID VARCHAR2(80) NOT NULL,
	REFERENCECODE VARCHAR2(80)
);
