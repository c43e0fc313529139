<%-- The page every error of the adapter is redirected to, with its message in errMessage. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%
	String errMessage = request.getParameter("errMessage");
	errMessage = errMessage == null ? "" : errMessage.replace("&", "&amp;").replace("<", "&lt;")
			.replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
%>
<html>
<body>
<table>
<tr><td>Following error occured</td><td> = </td><td><%= errMessage %></td></tr>
</table>
</body>
</html>
