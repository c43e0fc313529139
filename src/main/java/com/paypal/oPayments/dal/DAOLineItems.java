package com.paypal.oPayments.dal;

import com.paypal.oPayments.bizcomp.pfpProcess;
import com.paypal.oPayments.common.Log;
import com.paypal.oPayments.common.pfpConstants;
import com.paypal.oPayments.util.oPaymentsUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

public final class DAOLineItems implements pfpConstants, DAO {

	public final void insert(HttpServletRequest request , String orderId , Connection con) 	
									throws Exception {
		Log.debug("PayPal - DAOLineItems.insert(HttpServletRequest,String): Entered.");
		try {
			// checking the presence of line items.
			boolean flag = isLineItemPresent(request);
			if(flag){
				int size;
				// one insert query per line item in the request.
				String[] insertQry = createInsertQry(request,orderId);
				size = insertQry.length;
					if(con != null && !con.isClosed()){
						for(int i=0;i<size;i++){
							// for each line item this method is called.
							if(!insertQry[i].equals("")){
								pfpDAL.executeBatchInsertQry(con,insertQry[i]);
							}//End of if
						}//End of loop
					} else {
						throw new Exception ("Database Connection failed.");
					}//End of if
			}//End of if
		} catch (Exception e){
			Log.debug("PayPal - DAOLineItems.insert(HttpServletRequest,String):",e);
			throw e;
		}finally {
			Log.debug("PayPal - DAOLineItems.insert(HttpServletRequest,String): Exiting.");
		}//end of try - catch - finally block
	}//End of insert

	/**
	 * This method will checks the presence of any line items in the todal request map.
	 * @param request
	 * @return boolean
	 */
		public final boolean isLineItemPresent(HttpServletRequest request) {
			Log.debug("PayPal - DAOLineItems.isLineItemPresent(HttpServletRequest): Entered.");
			boolean flag = false;
			Enumeration enumer = request.getParameterNames();
			while (enumer.hasMoreElements()){
				Object key = enumer.nextElement( );
				if ( key != null && key instanceof String &&
					!( ((String)key).equals("") ) ){
					if( ((String)key).startsWith("L_") ){
						flag = true;
						break;
					}//End of if 
				}//End of if 
			}//End of loop
			Log.debug("PayPal - DAOLineItems.isLineItemPresent(HttpServletRequest): Exiting.");
			return flag;
		}//End of isLineItemPresent

	/**
	 * This method will return the total no. of line items in the request.
	 * @param request
	 * @return int
	 */
		public final int getNoOfLineItems(HttpServletRequest request) {
			Log.debug("PayPal - DAOLineItems.getNoOfLineItems(HttpServletRequest): Entered.");
			Enumeration enumer = request.getParameterNames();
			int maxNo = 0 ;
			while (enumer.hasMoreElements()){
				Object key = enumer.nextElement( );
				if ( key != null && key instanceof String ){
					String keyStr = (String)key;
					if( keyStr.startsWith("L_") ){
						int no = getLineItemNo(keyStr);
						if (no > maxNo) maxNo = no;
					}//End of if L_ check
				} //End of if null check 
			}//End of while loop
			Log.debug("PayPal - DAOLineItems.getNoOfLineItems(HttpServletRequest): Exiting.");
			return (maxNo +1);
		}//End of getNoOfLineItems

	/**
	 * This method will copy the line item no. from the string.
	 * @param key
	 * @return int
	 */
		public final int getLineItemNo(String key) {
			int no = 0;
			int mem = 1;
			int len = key.length();
			char lastChar = key.charAt(len-1);
			while (Character.isDigit(lastChar)){
				no += Character.getNumericValue(lastChar) * mem;
				key= key.substring(0,len-1);
				len = key.length();
				lastChar = key.charAt(len-1);
				mem *= 10;
			}
				return no;
		}//End of getLineItemNo

	public final Hashtable select(String tangibleId, Connection con) 
									throws Exception {
		Log.debug("PayPal - DAOLineItems.select(String): Entered.");
		ResultSet rs = null;
		try {
			rs = pfpDAL.executeSelQry(createSelectQry(tangibleId),con);
			Hashtable ht = new Hashtable();
			while(rs.next()){
				populateLineItemDetails(ht,rs);
			}//End of loop
			return ht;
		} finally {
			pfpDAL.closeDBRst(rs);
			Log.debug("PayPal - DAOLineItems.select(String): Exiting.");
		}//end of finally block
	}//end of select
	
	private void populateLineItemDetails(Hashtable ht, ResultSet rs) 
									throws SQLException {
		Log.debug("PayPal - DAOLineItems.populateLineItemDetails(Hashtable, Resultset): Entered.");
		Iterator iterator = pfpProcess.lineItemsDBDetails.keySet().iterator();
		int lineItemNumber = rs.getInt("LINEITEMNUMBER");
		while(iterator.hasNext()){
			String dbName = (String) iterator.next();
			String dbType = (String)pfpProcess.lineItemsDBDetails.get(dbName);
			String key = dbName + lineItemNumber;
			if (null != rs.getObject(dbName)) {
				if ("NUMBER".equalsIgnoreCase(dbType))
					ht.put(key, new Double(rs.getDouble(dbName)));
				else if ("VARCHAR2".equalsIgnoreCase(dbType))
					ht.put(key, rs.getString(dbName));
				else if ("DATE".equalsIgnoreCase(dbType))
					ht.put(key, rs.getDate(dbName));
			}//End of if
		}//End of loop
		Log.debug("PayPal - DAOLineItems.populateLineItemDetails(Hashtable, Resultset): Exiting.");
	}//End of populateLineItemDetails

	private final String createSelectQry(String tangibleId) {
		Log.debug("PayPal - DAOLineItems.createSelectQry(): Entered.");
		StringBuffer selQry = new StringBuffer("SELECT ");
		selQry.append("TANGIBLEID");
		selQry.append(",");
		selQry.append("LINEITEMNUMBER");
		String key;
		for(Iterator iterator = pfpProcess.lineItemsMap.keySet().iterator();
			iterator.hasNext();){
			key = (String) iterator.next();
			Properties props = (Properties) pfpProcess.lineItemsMap.get(key);
			String ioType = props.getProperty("IOType");
			String dbName = props.getProperty("DBName");
			if("IN".equalsIgnoreCase(ioType)){
				selQry.append(",");
				selQry.append(dbName);
			}//End of if
		}//End of loop
		selQry.append(" FROM ");
		selQry.append(DB_USER);
		selQry.append(".");
		selQry.append(TBL_LINE_ITEMS);
		selQry.append(" WHERE ");
		selQry.append("TANGIBLEID");
		selQry.append(" = '");
		selQry.append(tangibleId == null ? tangibleId : oPaymentsUtils.replaceQuote(tangibleId));
		selQry.append("'");
		selQry.append(" ORDER BY ");
		selQry.append("LINEITEMNUMBER");
		Log.debug("PayPal - DAOLineItems.createSelectQry(): Exiting.");
		return selQry.toString();
	}//End of createSelectQry

	/**
	 * This method will create the insert sql query according to the no. of 
	 * line items in the request. Insert query will vary for each call.
	 * @param request
	 * @return String[]
	 */
		private String[] createInsertQry(HttpServletRequest request , String orderId) {
			Log.debug("PayPal - DAOLineItems.createInsertQry(HttpServletRequest,String): Entered.");
			Integer[] lineItemNos = getLineItemNumbers(request);
			int len = lineItemNos.length;
			String [] insertQry = new String[len];
				for (int idx =0 ; idx < len ; idx++){
					int lineItemNo = lineItemNos[idx].intValue();
					StringBuffer qry = new StringBuffer("insert into "+DB_USER+"."+TBL_LINE_ITEMS);
					StringBuffer colName = new StringBuffer("("+"TANGIBLEID"+","+"LINEITEMNUMBER");
					StringBuffer colVal = new StringBuffer(" VALUES"+" ('"
							+(orderId == null ? orderId : oPaymentsUtils.replaceQuote(orderId))+"',");
					String qryType = (colName.toString());
					Iterator iterator = pfpProcess.lineItemsMap.keySet().iterator();
					colVal.append(lineItemNo);
				while (iterator.hasNext()){
					String key = (String) iterator.next();
					Properties props = (Properties) pfpProcess.lineItemsMap.get(key);
					String pfproParam = props.getProperty("PFProParam");
					String value = request.getParameter(pfproParam+lineItemNo);
					String dbType = props.getProperty("DBType");
					String dbName = props.getProperty("DBName");
					if(dbType!= null && dbType.length()!=0 && 
					   value!= null && value.length()!=0){
						colName.append(",");
						colName.append(dbName);
						if("NUMBER".equalsIgnoreCase(dbType)){
							colVal.append(",");
							colVal.append(new Double(value));
						}//End of if
						if("VARCHAR2".equalsIgnoreCase(dbType)){
							colVal.append(",'");
							colVal.append(oPaymentsUtils.replaceQuote(value));
							colVal.append("'");
						}//End if
					}//End of if		
				}//End of loop
				if(qryType.equalsIgnoreCase(colName.toString()))
					insertQry[idx] = "";
				else {
					colName.append(")");
					colVal.append(")");
					qry.append(colName.toString());
					qry.append(colVal.toString());
					insertQry[idx]= qry.toString();
				}//End of else
		}//End of loop
		Log.debug("PayPal - DAOLineItems.createInsertQry(HttpServletRequest,String): Exiting.");
		return insertQry;
	}//End of createInsertQry

	private Integer[] getLineItemNumbers(HttpServletRequest request) {
		int maxNo = getNoOfLineItems(request) - 1;
		TreeSet lineItemNos = new TreeSet();
		Enumeration enumer = request.getParameterNames();
		while (enumer.hasMoreElements()){
			Object name = enumer.nextElement();
			if (!(name instanceof String)) continue;
			String paramName = (String) name;
			for (Iterator iterator = pfpProcess.lineItemsMap.values().iterator(); iterator.hasNext();){
				String pfproParam = ((Properties) iterator.next()).getProperty("PFProParam");
				if (pfproParam == null || paramName.length() <= pfproParam.length()
						|| !paramName.startsWith(pfproParam)) continue;
				String suffix = paramName.substring(pfproParam.length());
				boolean digits = true;
				for (int i = 0; i < suffix.length() && digits; i++)
					digits = Character.isDigit(suffix.charAt(i));
				if (!digits) continue;
				try {
					int no = Integer.parseInt(suffix);
					if (no <= maxNo) lineItemNos.add(Integer.valueOf(no));
				} catch (NumberFormatException e) {
					// index outside the int range, not a line item number
				}
			}
		}
		return (Integer[]) lineItemNos.toArray(new Integer[lineItemNos.size()]);
	}//End of getLineItemNumbers

	@Override
	public String getSelectBlobQuery(String txnId) {
		return "";
	}//End of getSelectBlobQuery
}//End of class
