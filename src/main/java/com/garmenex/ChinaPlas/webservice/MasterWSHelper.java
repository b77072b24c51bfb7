/*
 * Calls a SOAP web service with named string parameters and, for the news list, writes the
 * returned records into local SQLite tables in a single transaction. Every public method fills a
 * clsParameterList list and passes it to callWebService, which adds a header carrying the account
 * from WebServerHelper and stores the reply body in the shared response field. getNewsList then
 * walks down that reply to the record list and hands it to parseSoapObject. parseSoapObject sends
 * each record to a table helper chosen by the key properties it carries, then saves each table's
 * last update time. Because response is overwritten by each call, parsing always reads the reply
 * of the most recent successful call.
 */
package com.garmenex.ChinaPlas.webservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garmenex.ChinaPlas.database.ExhibitorDBHelper;
import com.garmenex.ChinaPlas.database.ExhibitorIndustryDtlDBHelper;
import com.garmenex.ChinaPlas.database.FloorDBHelper;
import com.garmenex.ChinaPlas.database.IndustryDBHelper;
import com.garmenex.ChinaPlas.database.MainIconDBHelper;
import com.garmenex.ChinaPlas.database.MapFloorDBHelper;
import com.garmenex.ChinaPlas.database.NewsDBHelper;
import com.garmenex.ChinaPlas.database.NewsLinkDBHelper;
import com.garmenex.ChinaPlas.database.WebContentDBHelper;
import com.garmenex.ChinaPlas.util.WebServiceUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

import sanvio.libs.dbclass.clsParameterList;
import sanvio.libs.dbhelper.DatabaseHelper;
import sanvio.libs.util.NoServerException;
import sanvio.libs.util.SoapParseUtils;
import sanvio.libs.webserver.WebServerHelper;

/**
 * 刷新各种数据库
 */

public class MasterWSHelper {
	/**
	 * Used both as the namespace of the request and header elements and as the prefix of the
	 * SOAPAction.
	 */
	private static final String NAMESPACE = "http://tempuri.org/";
	private Context mcontext=null;
	/**
	 * Set only when a call succeeds; a failed call throws before touching it, so it keeps the
	 * previous reply.
	 */
	private SoapObject response;
	
	public MasterWSHelper(Context pContext)
	{
		mcontext=pContext;
	}

	public int getMaster(String pExhibitorUpdateDateTime,
			String pIndustryDtlUpdateDateTime,
			String pNewsUpdateDateTime,
			String pNewsLinkUpdateDateTime,
			String pWebContentDateTime,
			String pIndustryDateTime,
			String pMainIconDateTime,
			String pFloorDateTime,
			String pMapFloorDateTime
			) throws NoServerException {
		 int oResult=-7;
		/*请求参数*/
		List<clsParameterList> oList=new ArrayList<clsParameterList>();
		// Properties are added to the request in list order, so this order is the order the
		// service receives.
		oList.add(new clsParameterList("pExhibitorUpdateDateTime",pExhibitorUpdateDateTime));
		oList.add(new clsParameterList("pIndustryDtlUpdateDateTime",pIndustryDtlUpdateDateTime));
		oList.add(new clsParameterList("pNewsUpdateDateTime",pNewsUpdateDateTime));
        oList.add(new clsParameterList("pNewsLinkUpdateDateTime",pNewsLinkUpdateDateTime));
        oList.add(new clsParameterList("pWebContentDateTime",pWebContentDateTime));
        oList.add(new clsParameterList("pIndustryDateTime",pIndustryDateTime));
        oList.add(new clsParameterList("pMainIconDateTime",pMainIconDateTime));
        oList.add(new clsParameterList("pFloorDateTime",pFloorDateTime));
        oList.add(new clsParameterList("pMapFloorDateTime",pMapFloorDateTime));
		// A failed call throws NoServerException out of this method; on success the reply is left
		// in response.
		callWebService("getMaster", oList);
		return oResult;			
	}

	/**
	 * Sends the same getMaster method with only the exhibitor and industry-detail timestamps.
	 */
	public int getMaster(String pExhibitorUpdateDateTime,
			String pIndustryDtlUpdateDateTime) throws NoServerException {

		int oResult=-7;
		/*请求参数*/
		List<clsParameterList> oList=new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pExhibitorUpdateDateTime",pExhibitorUpdateDateTime));
		oList.add(new clsParameterList("pIndustryDtlUpdateDateTime",pIndustryDtlUpdateDateTime));
		callWebService("getMaster", oList);

		return oResult;
	}

	public int getNewsList(String pNewsUpdateDateTime,
			String pNewsLinkUpdateDateTime) throws NoServerException {
		 int oResult=-7;
			/*请求参数*/
			List<clsParameterList> oList=new ArrayList<clsParameterList>();
			oList.add(new clsParameterList("pNewsUpdateDateTime",pNewsUpdateDateTime));
	        oList.add(new clsParameterList("pNewsLinkUpdateDateTime",pNewsLinkUpdateDateTime));
			callWebService("getNewsList", oList);
			System.gc();
			/*解析xml；*/
			if(response!=null){
				/*取得包裹*/
				SoapObject soapObject = (SoapObject)response.getProperty(0);
				if(soapObject!=null&&soapObject.getPropertyCount()>0){
					/*news列表*/
					SoapObject soapNewsList = (SoapObject)soapObject.getProperty(1);
					if(soapNewsList!=null&&soapNewsList.getPropertyCount()>0){
						SoapObject soapNews = (SoapObject)soapNewsList.getProperty(0);
						if(soapNews!=null&&soapNews.getPropertyCount()>0){
							/*查询结果和插入数据库，事务处理*/
							parseSoapObject(soapNews);
						}
					}
				}
			}
			return oResult;		
	}	
	
	
	 /**
	  * Returns true only when at least one record matched a table helper and no helper returned
	  * false; an empty record set returns false and commits nothing.
	  */
	 private boolean parseSoapObject(SoapObject soapObject){
		Boolean blnResult=false;// 判断是否执行成功
		SQLiteDatabase db =null;
		try{
			// Each string ends up holding the UpdateDateTime of the last record of its kind in
			// loop order; kinds with no records stay empty.
			String strUpdateTime_NewsLink="",strUpdateTime_News="",strUpdateTime_Exhibitor="",strUpdateTime_IndustryDtl="",strUpdateTime_WebContent="",strUpdateTime_Industry="",strUpdateTime_MainIcon="",strUpdateTime_Floor="",strUpdateTime_MapFloorID="";				
			DatabaseHelper dBHelper=new DatabaseHelper(mcontext);
			ExhibitorDBHelper oExhibitorDBHelper=new ExhibitorDBHelper(mcontext);
			ExhibitorIndustryDtlDBHelper oExhibitorIndustryDtlDBHelper=new ExhibitorIndustryDtlDBHelper(mcontext);
			NewsDBHelper oNewsDBHelper=new NewsDBHelper(mcontext);
            NewsLinkDBHelper oNewsLinkDBHelper=new NewsLinkDBHelper(mcontext);
			WebContentDBHelper oWebContentDBHelper=new WebContentDBHelper(mcontext);
			IndustryDBHelper oIndustryDBHelper=new IndustryDBHelper(mcontext);
			MainIconDBHelper oMainIconDBHelper=new MainIconDBHelper(mcontext);
			FloorDBHelper oFloorDBHelper=new FloorDBHelper(mcontext);
			MapFloorDBHelper oMapFloorDBHelper=new MapFloorDBHelper(mcontext);
			
			db=dBHelper.getWritableDatabase();
			// All inserts and the timestamp updates share this transaction, so they are committed
			// together or rolled back together in the finally block.
			db.beginTransaction();
			/*遍历分解*/
			for (int i = 0; i < soapObject.getPropertyCount(); i++) {
				// Every child must be a SoapObject; any other type throws ClassCastException,
				// which the catch turns into a false result.
				SoapObject soapChilds = (SoapObject)soapObject.getProperty(i);		
				System.gc();
				
				Boolean.valueOf(SoapParseUtils.GetValue(soapObject,"IsDelete"));
				// The checks are separate ifs, not else-ifs, so one record can feed several
				// helpers: a record with CompanyID and IndustryID goes to the detail table, and if
				// it also has IndustryNameTW it goes to the industry table as well.
				if(soapChilds.hasProperty("CompanyID") && !soapChilds.hasProperty("IndustryID")){//ExhibitorTable
	    				String strUpdateTime =SoapParseUtils.GetValue(soapChilds, "UpdateDateTime");
	    				strUpdateTime_Exhibitor=strUpdateTime;
	    				blnResult=oExhibitorDBHelper.InsertBySoapObject(soapChilds, db);
	    				// Stopping at the first failure leaves blnResult false, so the transaction
	    				// is never marked successful.
	    				if(blnResult==false){
	    					break;
	    				}
				
				}
				
				if(soapChilds.hasProperty("CompanyID") && soapChilds.hasProperty("IndustryID")){//Exhibitor_IndustryTable
    				String strUpdateTime =SoapParseUtils.GetValue(soapChilds, "UpdateDateTime");
    				strUpdateTime_IndustryDtl=strUpdateTime;
    				blnResult=oExhibitorIndustryDtlDBHelper.InsertBySoapObject(soapChilds, db);
    				if(blnResult==false){
    					break;
    				}
			
				}

				
				if(soapChilds.hasProperty("NewsID") && !soapChilds.hasProperty("LinkID")){//newsTable
		    			String strUpdateTime =SoapParseUtils.GetValue(soapChilds, "UpdateDateTime");
 				        strUpdateTime_News=strUpdateTime;
	    				blnResult=oNewsDBHelper.modifyBySoapObject(soapChilds, db);
	    				if(blnResult==false){
	    					break;
	    				}
				}

                if(soapChilds.hasProperty("NewsID") && soapChilds.hasProperty("LinkID")){//newsLinkTable
                    String strUpdateTime =SoapParseUtils.GetValue(soapChilds, "UpdateDateTime");
                    strUpdateTime_NewsLink=strUpdateTime;
                    blnResult=oNewsLinkDBHelper.modifyBySoapObject(soapChilds, db);
                    if(blnResult==false){
                        break;
                    }
                }

				if(soapChilds.hasProperty("PageId")){//webContentTable
	    				String strUpdateTime =SoapParseUtils.GetValue(soapChilds, "UpdateDateTime");
	    				strUpdateTime_WebContent=strUpdateTime;
	    				blnResult=oWebContentDBHelper.modifyBySoapObject(soapChilds, db);
	    				if(blnResult==false){
	    					break;
	    				}
				}

                if(soapChilds.hasProperty("IndustryID")&& soapChilds.hasProperty("IndustryNameTW")){//IndustryTable
    				String strUpdateTime =SoapParseUtils.GetValue(soapChilds, "UpdateDateTime");
    				strUpdateTime_Industry=strUpdateTime;
    				blnResult=oIndustryDBHelper.modifyBySoapObject(soapChilds, db);
    				if(blnResult==false){
    					break;
    				}
			
				}
				
				if(soapChilds.hasProperty("IconID")){//iconTable
    				String strUpdateTime =SoapParseUtils.GetValue(soapChilds, "UpdateDateTime");
    				strUpdateTime_MainIcon=strUpdateTime;
    				blnResult=oMainIconDBHelper.modifyBySoapObject(soapChilds, db);
    				if(blnResult==false){
    					break;
    				}
			
				}
				
				if(soapChilds.hasProperty("FloorID")){//fLOORTable
    				String strUpdateTime =SoapParseUtils.GetValue(soapChilds, "UpdateDateTime");
    				strUpdateTime_Floor=strUpdateTime;
    				blnResult=oFloorDBHelper.modifyBySoapObject(soapChilds, db);
    				if(blnResult==false){
    					break;
    				}
			
				}
				
				if(soapChilds.hasProperty("MapFloorID")){//MapFloorTable
    				String strUpdateTime =SoapParseUtils.GetValue(soapChilds, "UpdateDateTime");
    				strUpdateTime_MapFloorID=strUpdateTime;
    				blnResult=oMapFloorDBHelper.modifyBySoapObject(soapChilds, db);
    				if(blnResult==false){
    					break;
    				}
			
				}

		
}
			
			// A record that matches no check leaves blnResult as the previous helper set it, so
			// trailing unmatched records do not block the commit.
			if(blnResult){
				System.out.println("blnResult="+blnResult);
				// All nine tables are stamped, including kinds that had no records in this reply.
				dBHelper.setUpdateDate(db,"ExhibitorIndustryDtl",strUpdateTime_IndustryDtl);
				dBHelper.setUpdateDate(db,"Exhibitor",strUpdateTime_Exhibitor);
				dBHelper.setUpdateDate(db,"News",strUpdateTime_News);
                dBHelper.setUpdateDate(db,"NewsLink",strUpdateTime_NewsLink);
				dBHelper.setUpdateDate(db,"webContent",strUpdateTime_WebContent);
				dBHelper.setUpdateDate(db, "Industry", strUpdateTime_Industry);
				dBHelper.setUpdateDate(db, "MainIcon", strUpdateTime_MainIcon);
				dBHelper.setUpdateDate(db, "Floor", strUpdateTime_Floor);
				dBHelper.setUpdateDate(db, "MapFloor", strUpdateTime_MapFloorID);
				
				// Only this call makes endTransaction commit; without it every insert above is
				// rolled back.
				db.setTransactionSuccessful();
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
			// Any exception, including a failing helper or cast, ends as false with the
			// transaction left unmarked.
			blnResult=false;
		}finally{
			// The database is closed here on every path, so each parse opens its own connection.
			if (db!=null && db.isOpen()){
				if(db.inTransaction()){
					db.endTransaction();
				}
				db.close();
			}
		}
		return blnResult;		
	}
	/**
	 * Returns false only when the call throws NoServerException; the content of the reply is not
	 * checked.
	 */
	public boolean RegAndroidDTToDataBase(String pDeviceToken){
		boolean blnResult=true;
		List<clsParameterList> oList=new ArrayList<clsParameterList>();
		oList.add(new clsParameterList("pDeviceToken",pDeviceToken));
		try {
			callWebService("RegAndroidDTToDataBase", oList);
		} catch (NoServerException e) {
			blnResult = false;
		}
		return blnResult;
	}

	/**
	 * Sends the call with its parameters, in order, to the service that WebServerHelper.setOptions
	 * named, with its account in the header, and keeps the reply body in response. A call that
	 * fails throws NoServerException.
	 */
	private void callWebService(String pMethodName, List<clsParameterList> pList) throws NoServerException {
		SoapObject request = new SoapObject(NAMESPACE, pMethodName);
		for (clsParameterList oParameter : pList) {
			request.addProperty(oParameter.getParameterName(), oParameter.getParameterValue());
		}
		// The header carries user and password as child elements in the same namespace as the
		// request.
		Element header = new Element().createElement(NAMESPACE, WebServiceUtils.ELEMENT_HEAD);
		Element user = new Element().createElement(NAMESPACE, WebServiceUtils.ELEMENT_USER);
		user.addChild(Node.TEXT, WebServerHelper.getUser());
		header.addChild(Node.ELEMENT, user);
		Element password = new Element().createElement(NAMESPACE, WebServiceUtils.ELEMENT_PSD);
		password.addChild(Node.TEXT, WebServerHelper.getPassword());
		header.addChild(Node.ELEMENT, password);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		envelope.headerOut = new Element[] { header };
		// dotNet makes ksoap2 encode the request the way .NET SOAP services expect.
		envelope.dotNet = true;
		try {
			// Times out after 30000 ms; the SOAPAction is the namespace followed by the method
			// name.
			new HttpTransportSE(WebServerHelper.getUrl(), 30000).call(NAMESPACE + pMethodName, envelope);
			// A body that is not a SoapObject throws ClassCastException here, which the catch also
			// turns into NoServerException.
			response = (SoapObject) envelope.bodyIn;
		} catch (Exception e) {
			e.printStackTrace();
			throw new NoServerException();
		}
	}
}
