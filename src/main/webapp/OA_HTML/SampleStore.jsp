<%-- The sample store: one form posted to the Controller. Result pages link here with the order in ORDERNUMBER. --%>
<%@ page contentType="text/html; charset=UTF-8" import="com.paypal.oPayments.common.pfpConstants" %>
<%
	String orderNumber = request.getParameter(pfpConstants.LNK_ORDERID);
	orderNumber = orderNumber == null ? "" : orderNumber.replace("&", "&amp;").replace("<", "&lt;")
			.replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	String[] fields = { "PAYEEID", "AMOUNT", "CURRENCY", "CCNUMBER", "EXPIRYMONTH", "EXPIRYYEAR", "CVV2VALUE",
			"AUTHCODE", "NAME", "STREET1", "STREET2", "STREET3", "CITY", "COUNTY", "STATE", "POSTALCODE", "COUNTRY",
			"PHONENUM", "EMAIL", "CARDTYPE", "CREDITCARDNAME", "FINANCIALINSTIUTION", "CARDDESCRIPTION",
			"PCARDSUBTYPE", "L_DESC1", "L_AMT1", "L_QTY1" };
%>
<html>
<body>
<form method="post" action="/servlets/<%= pfpConstants.ALIAS_CONTROLLER %>">
<table>
<tr><td>FIELDORDERNUMBER</td><td><input name="FIELDORDERNUMBER" value="<%= orderNumber %>"></td></tr>
<tr><td>TRANSACTIONID</td><td><input name="TRANSACTIONID"></td></tr>
<tr><td>TRXNTYPE</td><td><select name="TRXNTYPE">
<option value="2">authorize</option>
<option value="3">authorize and capture</option>
<option value="556">voice authorization</option>
<option value="11">credit</option>
<option value="8">capture</option>
<option value="4">void of an authorization</option>
<option value="7">void of a sale</option>
<option value="13">void of a capture</option>
<option value="17">void of a credit</option>
<option value="555">query</option>
</select></td></tr>
<tr><td>INSTRTYPE</td><td><select name="INSTRTYPE">
<option>CREDITCARD</option>
<option>PURCHASECARD</option>
</select></td></tr>
<% for (int i = 0; i < fields.length; i++) { %>
<tr><td><%= fields[i] %></td><td><input name="<%= fields[i] %>"></td></tr>
<% } %>
</table>
<input type="submit">
</form>
</body>
</html>
