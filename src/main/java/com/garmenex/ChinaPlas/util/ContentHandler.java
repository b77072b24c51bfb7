/*
 * Builds in-memory lists of exhibition records from an XML feed parsed with SAX, covering nine
 * record kinds such as exhibitors, industries, news, floors and web pages. A start tag naming a
 * record kind creates a fresh model object and raises that kind's flag. Text inside each child
 * element is then copied into the matching field of every flagged object, and the record's end tag
 * appends the object to its list and lowers the flag. startDocument must run before any other
 * callback, since it creates the text buffer and replaces all nine lists with new empty ones.
 * Results are read through the getters after parsing ends.
 */
package com.garmenex.ChinaPlas.util;

import android.util.Log;

import com.garmenex.ChinaPlas.database.model.clsExhibitor;
import com.garmenex.ChinaPlas.database.model.clsExhibitorIndustryDtl;
import com.garmenex.ChinaPlas.database.model.clsFloor;
import com.garmenex.ChinaPlas.database.model.clsIndustry;
import com.garmenex.ChinaPlas.database.model.clsMainIcon;
import com.garmenex.ChinaPlas.database.model.clsMapFloor;
import com.garmenex.ChinaPlas.database.model.clsNews;
import com.garmenex.ChinaPlas.database.model.clsNewsLink;
import com.garmenex.ChinaPlas.database.model.clsWebContent;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Only the five overridden callbacks do work here; the other DefaultHandler callbacks stay as
 * inherited no-ops.
 */
public class ContentHandler extends DefaultHandler{
	private static final String TAG = "ContentHandler";
	
	/**
	 * These hold the record currently being filled for each kind. They are static, so every
	 * ContentHandler instance reads and writes the same nine slots, and after a parse each still
	 * points at the last record of its kind.
	 */
	public static clsWebContent mClsWebContent = null;
	public static clsFloor mClsFloor = null;
	public static clsMapFloor mClsMapFloor = null;
	public static clsNews mClsNews=null;
	public static clsIndustry mClsIndustry=null;
	public static clsNewsLink mClsNewsLink=null;
	public static clsExhibitor mClsExhibitor=null;
	public static clsExhibitorIndustryDtl mClsDtl=null;
	public static clsMainIcon mClsMainIcon=null;
	
	/**
	 * There is one flag per record kind, true from that kind's start tag to its end tag;
	 * characters uses the flags to decide which objects receive a child element's text.
	 */
	private boolean isExhibitor=false;	
	private boolean isIndustry=false;
	private boolean isNews=false;
	private boolean isNewsLink=false;
	private boolean isExhibitorDtl=false;
	private boolean isWebContent=false;
	private boolean isMainIcon=false;
	private boolean isFloor=false;
	private boolean isMapFloor=false;
	/**
	 * Set on every start tag and reset to null on every end tag, so it names an element only while
	 * that element is open and no child has closed since.
	 */
	private String nodeName; // 当前标签元素名称 ; 
	/**
	 * Holds all text gathered for the current element so far, not just the latest chunk delivered
	 * by the parser.
	 */
	private String strData ;
	
	/**
	 * Created in startDocument and emptied on each start tag, so it holds text only for the
	 * element opened most recently.
	 */
	private StringBuffer sb;
    private StringBuilder LType, NewsID, Description, Logo,Title, ShareLink, PublishDate, CreateDateTime, UpdateDateTime, RecordTimeStamp;
    
    private String type,value;
    /**
     * Wall-clock marks in milliseconds, taken in startDocument and endDocument for the
     * elapsed-time log line.
     */
    private long startTime=0;
    private long endTime =0;
    /**
     * Result lists, one per record kind, each appended to only in endElement.
     */
    private List<clsIndustry> mClsIndustries;
    private List<clsExhibitor> mClsExhibitors;
    private List<clsExhibitorIndustryDtl> mClsDtls;
    private List<clsMainIcon> mClsMainIcons;
    private List<clsMapFloor> mClsMapFloors;
    private List<clsFloor> mClsFloors;
    private List<clsNewsLink> mClsNewsLinks;
    private List<clsWebContent> mClsWebContents;
    private List<clsNews> mClsNewsLists;
    
	/**
	 * The lists passed here are kept only until startDocument, which replaces each with a new
	 * empty list. The parsed records land in those new lists, so callers read them from the
	 * getters rather than from the lists they supplied.
	 */
	public ContentHandler(List<clsIndustry> mClsIndustries,
			List<clsExhibitor> mClsExhibitors,
			List<clsExhibitorIndustryDtl> mClsDtls,
			List<clsMainIcon> mClsMainIcons, List<clsMapFloor> mClsMapFloors,
			List<clsFloor> mClsFloors, List<clsNewsLink> mClsNewsLinks,
			List<clsWebContent> mClsWebContents, List<clsNews> mClsNewsLists) {
		super();
		this.mClsIndustries = mClsIndustries;
		this.mClsExhibitors = mClsExhibitors;
		this.mClsDtls = mClsDtls;
		this.mClsMainIcons = mClsMainIcons;
		this.mClsMapFloors = mClsMapFloors;
		this.mClsFloors = mClsFloors;
		this.mClsNewsLinks = mClsNewsLinks;
		this.mClsWebContents = mClsWebContents;
		this.mClsNewsLists = mClsNewsLists;
	}

	// 文档开始
	@Override
	public void startDocument() throws SAXException {
		Log.i("startDocument------>", "解析开始") ;
		startTime=System.currentTimeMillis();
		// startElement and characters use sb without a null check, so this must run before them; a
		// SAX parser calls startDocument first.
		sb = new StringBuffer();
		// Fresh lists on every parse mean that parsing two documents with one handler does not mix
		// their records.
		mClsIndustries=new ArrayList<clsIndustry>();
		mClsExhibitors=new ArrayList<clsExhibitor>();
		mClsDtls = new ArrayList<clsExhibitorIndustryDtl>();
		mClsMainIcons = new ArrayList<clsMainIcon>();
		mClsMapFloors = new ArrayList<clsMapFloor>();
		mClsNewsLinks = new ArrayList<clsNewsLink>();
		mClsWebContents = new ArrayList<clsWebContent>();
		mClsNewsLists = new ArrayList<clsNews>();
		mClsFloors = new ArrayList<clsFloor>();
	}		

	// 元素开始
	@Override		
	public void startElement(String uri,String localName,String qName,Attributes attributes) throws SAXException{		
		
		// Emptying the buffer here stops text from an earlier element leaking into the next one;
		// e.g. after <CompanyID>A1</CompanyID>, the text of <Floor>2F</Floor> reads "2F", not
		// "A12F".
		sb.delete(0,sb.length());
		
		// Tags are matched by localName, which SAX fills only when namespace processing is on, as
		// LoadingActivity's parsers have it.
		nodeName=localName;
		
		// Only these nine record tags create objects; any other tag, such as a field inside a
		// record, only becomes nodeName. A repeated record tag replaces the static object, so no
		// field carries over from one record to the next. The feed tag "ExFloor" fills a clsFloor.
		if("News".equals(localName)){
			mClsNews=new clsNews();
			isNews=true;
		}else if(localName.equals("Industry")){
			mClsIndustry=new clsIndustry();
			isIndustry=true;
		}else if(localName.equals("Exhibitor")){
			mClsExhibitor = new clsExhibitor();
			isExhibitor = true;
		}else if(localName.equals("ExhibitorIndustryDtl")){
			mClsDtl = new clsExhibitorIndustryDtl();
			isExhibitorDtl = true;
		}else if(localName.equals("NewsLink")){
			mClsNewsLink = new clsNewsLink();
			isNewsLink = true;
		}else if(localName.equals("WebContent")){
			mClsWebContent = new clsWebContent();
			isWebContent = true;
		}else if(localName.equals("MainIcon")){
			mClsMainIcon = new clsMainIcon();
			isMainIcon = true;
		}else if(localName.equals("ExFloor")){
			mClsFloor = new clsFloor();
			isFloor = true;
		}else if(localName.equals("MapFloor")){
			mClsMapFloor = new clsMapFloor();
			isMapFloor = true;
		}
		
	}		

	
	// 读取文本内容	
	@Override		
	public void characters(char[] ch,int start,int length)throws SAXException {		
        // SAX may deliver one text node in several calls, so the text is appended and strData
        // rebuilt each time; every call rewrites the field with all text so far, and the last call
        // leaves the full value. Example: "Hall A" split as "Hal" and "l A" sets the field to
        // "Hal", then to "Hall A". An element with no text, like <Tel/>, triggers no call, so its
        // field keeps the model's default.
        sb.append(ch, start, length);
        strData = sb.toString();
		
		// text between elements arrives with no current element name and is skipped
		if(nodeName!=null){
			// Industry fields are assigned directly on the object, while the other kinds except
			// Exhibitor go through setters; a child name that matches nothing is ignored.
			if(isIndustry){
				// Boolean.parseBoolean gives true only for "true" in any letter case; any other
				// text, including a partial chunk such as "tr", gives false without throwing.
				if ("IsDelete".equals(nodeName)) {
					mClsIndustry.isDelete = Boolean.parseBoolean(strData);
				}else if("IndustryNameCN".equals(nodeName)){
					mClsIndustry.mIndustryNameCN = strData;
				}else if("IndustryNameTW".equals(nodeName)){
					mClsIndustry.mIndustryNameTW = strData;
				}else if(nodeName.equals("IndustryNameEN")){
					mClsIndustry.mIndustryNameEN=strData;
				}else if(nodeName.equals("IndustryID")){
					mClsIndustry.mIndustryID=strData;
				}else if(nodeName.equals("SortTW")){
					mClsIndustry.mSortTW=strData;
				}else if(nodeName.equals("SortCN")){
					mClsIndustry.mSortCN=strData;
				}else if(nodeName.equals("SortEN")){
					mClsIndustry.mSortEN=strData;
				}else if(nodeName.equals("CreateDateTime")){
					mClsIndustry.mCreateDateTime=strData;
				}else if(nodeName.equals("UpdateDateTime")){
					mClsIndustry.mUpdateDateTime=strData;
				}else if(nodeName.equals("RecordTimeStamp")){
					mClsIndustry.mRecordTimeStamp=strData;
				}
			}
			if(nodeName!=null){
				// The kind checks are separate ifs rather than else-if, so if record tags were
				// nested, each open record with a matching child name would get the same text.
				// Shared child names such as CreateDateTime are routed only by which flags are
				// set.
				if(isExhibitor){
					if("IsDelete".equals(nodeName)){
						mClsExhibitor.setDelete(Boolean.parseBoolean(strData));
					}else if("Exhibitor".equals(nodeName)){
						// Reached when text, usually whitespace, sits between <Exhibitor> and its
						// first child; that text is only logged.
						Log.i("startElement------>",nodeName) ;
					}else if("CompanyID".equals(nodeName)){
						mClsExhibitor.mCompanyID=strData;
					}else if("Floor".equals(nodeName)){
						mClsExhibitor.mFloor=strData;
					}else if("ExhibitorNO".equals(nodeName)){
						mClsExhibitor.mExhibitorNO=strData;
					}else if(nodeName.equals("CountryID")){
						mClsExhibitor.mCountryID=strData;
					}else if(nodeName.equals("CompanyNameTW")){
						mClsExhibitor.mCompanyNameTW=strData;
					}else if(nodeName.equals("CompanyNameEN")){
						mClsExhibitor.mCompanyNameEN=strData;
					}else if(nodeName.equals("CompanyNameCN")){
						mClsExhibitor.mCompanyNameCN=strData;
					}else if(nodeName.equals("DescriptionTW")){
						mClsExhibitor.mDescriptionTW=strData;
					}else if(nodeName.equals("DescriptionCN")){
						mClsExhibitor.mDescriptionCN=strData;
					}else if(nodeName.equals("DescriptionEN")){
						mClsExhibitor.mDescriptionEN=strData;
					}else if(nodeName.equals("AddressTW")){
						mClsExhibitor.mAddressTW=strData;
					}else if(nodeName.equals("AddressEN")){
						mClsExhibitor.mAddressEN=strData;
					}else if(nodeName.equals("AddressCN")){
						mClsExhibitor.mAddressCN=strData;
					}else if(nodeName.equals("ContactTW")){
						mClsExhibitor.mContactTW=strData;
					}else if(nodeName.equals("ContactCN")){
						mClsExhibitor.mContactCN=strData;
					}else if(nodeName.equals("ContactEN")){
						mClsExhibitor.mContactEN=strData;
					}else if(nodeName.equals("TitleTW")){
						mClsExhibitor.mTitleTW=strData;
					}else if(nodeName.equals("TitleEN")){
						mClsExhibitor.mTitleEN=strData;
					}else if(nodeName.equals("TitleCN")){
						mClsExhibitor.mTitleCN=strData;
					}else if(nodeName.equals("SortTW")){
						mClsExhibitor.mSortTW=strData;
					}else if(nodeName.equals("SortCN")){
						mClsExhibitor.mSortCN=strData;
					}else if(nodeName.equals("SortEN")){
						mClsExhibitor.mSortEN=strData;
					}else if(nodeName.equals("Logo")){
						mClsExhibitor.mLogo=strData;
					}else if(nodeName.equals("Tel")){
						mClsExhibitor.mTel=strData;
					}else if(nodeName.equals("Tel1")){
						mClsExhibitor.mTel1=strData;
					}else if(nodeName.equals("Fax")){
						mClsExhibitor.mFax=strData;
					}else if(nodeName.equals("Email")){
						mClsExhibitor.mEmail=strData;
					}else if(nodeName.equals("Website")){
						mClsExhibitor.mWebsite=strData;
					}else if(nodeName.equals("Longitude")){
						// Double.parseDouble throws NumberFormatException on empty or non-numeric
						// text, and since that is not a SAXException it propagates out of
						// characters.
						mClsExhibitor.mLongitude=Double.parseDouble(strData);
					}else if(nodeName.equals("Latitude")){
						mClsExhibitor.mLatitude=Double.parseDouble(strData);
					}else if(nodeName.equals("Location_X")){
						// Integer.parseInt accepts only an optional sign followed by digits, so
						// text such as " 12" or "12.0" throws NumberFormatException, and so does a
						// lone "-" chunk.
						mClsExhibitor.mLocation_X=Integer.parseInt(strData);
					}else if(nodeName.equals("Location_W")){
						mClsExhibitor.mLocation_W=Integer.parseInt(strData);
					}else if(nodeName.equals("Location_Y")){
						mClsExhibitor.mLocation_Y=Integer.parseInt(strData);
					}else if(nodeName.equals("Location_H")){
						mClsExhibitor.mLocation_H=Integer.parseInt(strData);
					}else if(nodeName.equals("SEQ")){
						mClsExhibitor.mSEQ=Integer.parseInt(strData);
					}else if(nodeName.equals("CreateDateTime")){
						mClsExhibitor.mCreateDateTime=strData;
					}else if(nodeName.equals("UpdateDateTime")){
						mClsExhibitor.mUpdateDateTime=strData;
					}else if(nodeName.equals("RecordTimeStamp")){
						mClsExhibitor.mRecordTimeStamp=strData;
					}
				}
				// Each such record pairs one CompanyID with one IndustryID, alongside its delete
				// flag and three time-stamp strings.
				if(isExhibitorDtl){
					if("IsDelete".equals(nodeName)){
						mClsDtl.setDelete(Boolean.parseBoolean(strData));
					}else if("CompanyID".equals(nodeName)){
						mClsDtl.setCompanyID(strData);
					}else if("IndustryID".equals(nodeName)){
						mClsDtl.setIndustryID(strData);
					}else if(nodeName.equals("CreateDateTime")){
						mClsDtl.setCreateDateTime(strData);
					}else if(nodeName.equals("UpdateDateTime")){
						mClsDtl.setUpdateDateTime(strData);
					}else if(nodeName.equals("RecordTimeStamp")){
						mClsDtl.setRecordTimeStamp(strData);
					}
				}
				if(isMainIcon){
					if ("IsDelete".equals(nodeName)) {
						mClsMainIcon.setDelete(Boolean.parseBoolean(strData));
					} else if ("IconID".equals(nodeName)){
						mClsMainIcon.setIconID(strData);
					} else if ("CType".equals(nodeName)) {
						// CType is parsed as an int here and also for WebContent, so the same
						// digit-only rule applies to both.
						mClsMainIcon.setCType(Integer.parseInt(strData));
					} else if ("SEQ".equals(nodeName)){
						mClsMainIcon.setSEQ(Integer.parseInt(strData));
					} else if ("IsHidden".equals(nodeName)){
						mClsMainIcon.setIsHidden(Boolean.parseBoolean(strData));
					} else if ("TitleTW".equals(nodeName)){
						mClsMainIcon.setTitleTW(strData);
					} else if ("TitleCN".equals(nodeName)){
						mClsMainIcon.setTitleCN(strData);
					} else if ("TitleEN".equals(nodeName)){
						mClsMainIcon.setTitleEN(strData);
					} else if ("Icon".equals(nodeName)){
						mClsMainIcon.setIcon(strData);
					} else if ("CFile".equals(nodeName)){
						mClsMainIcon.setCFile(strData);
					} else if ("ZipDateTime".equals(nodeName)){
						mClsMainIcon.setZipDateTime(strData);
					} else if ("BaiDu_TJ".equals(nodeName)){
						mClsMainIcon.setBaiDu_TJ(strData);
					} else if ("Google_TJ".equals(nodeName)){
						mClsMainIcon.setGoogle_TJ(strData);
					}else if(nodeName.equals("CreateDateTime")){
						mClsMainIcon.setCreateDateTime(strData);
					}else if(nodeName.equals("UpdateDateTime")){
						mClsMainIcon.setUpdateDateTime(strData);
					}else if(nodeName.equals("RecordTimeStamp")){
						mClsMainIcon.setRecordTimeStamp(strData);
					}
				}
				if(isNewsLink){
					if ("IsDelete".equals(nodeName)) {
						mClsNewsLink.setDelete(Boolean.parseBoolean(strData));
					} else if ("LinkID".equals(nodeName)){
						mClsNewsLink.setLinkID(strData);
					} else if ("NewsID".equals(nodeName)) {
						mClsNewsLink.setNewsID(strData);
					} else if ("Photo".equals(nodeName)){
						mClsNewsLink.setPhoto(strData);
					} else if ("Link".equals(nodeName)){
						mClsNewsLink.setLink(strData);
					} else if ("Title".equals(nodeName)){
						mClsNewsLink.setTitle(strData);
					}else if(nodeName.equals("CreateDateTime")){
						mClsNewsLink.setCreateDateTime(strData);
					}else if(nodeName.equals("UpdateDateTime")){
						mClsNewsLink.setUpdateDateTime(strData);
					}else if(nodeName.equals("RecordTimeStamp")){
						mClsNewsLink.setRecordTimeStamp(strData);
					}
				}
				if(isNews){
					if ("IsDelete".equals(nodeName)) {
						mClsNews.setDelete(Boolean.parseBoolean(strData));
					} else if ("LType".equals(nodeName)){
						mClsNews.setLType(Integer.parseInt(strData));
					} else if ("NewsID".equals(nodeName)) {
						mClsNews.setNewsID(strData);
					} else if ("Description".equals(nodeName)){
						mClsNews.setDescription(strData);
					} else if ("Logo".equals(nodeName)){
						mClsNews.setLogo(strData);
					} else if ("Title".equals(nodeName)){
						mClsNews.setTitle(strData);
					} else if ("ShareLink".equals(nodeName)){
						mClsNews.setShareLink(strData);
					} else if ("PublishDate".equals(nodeName)){
						mClsNews.setPublishDate(strData);
					}else if(nodeName.equals("CreateDateTime")){
						mClsNews.setCreateDateTime(strData);
					}else if(nodeName.equals("UpdateDateTime")){
						mClsNews.setUpdateDateTime(strData);
					}else if(nodeName.equals("RecordTimeStamp")){
						mClsNews.setRecordTimeStamp(strData);
					}
				}
				// Fills the clsFloor created for an ExFloor tag; its children share only IsDelete,
				// SEQ and the three time stamps with those of MapFloor.
				if(isFloor){
					if ("IsDelete".equals(nodeName)) {
						mClsFloor.setDelete(Boolean.parseBoolean(strData));
					} else if ("FloorID".equals(nodeName)){
						mClsFloor.setFloorID(strData);
					} else if ("SEQ".equals(nodeName)) {
						mClsFloor.setSEQ(Integer.parseInt(strData));
					} else if ("FloorNameTW".equals(nodeName)){
						mClsFloor.setFloorNameTW(strData);
					} else if ("FloorNameCN".equals(nodeName)){
						mClsFloor.setFloorNameCN(strData);
					} else if ("FloorNameEN".equals(nodeName)){
						mClsFloor.setFloorNameEN(strData);
					}else if(nodeName.equals("CreateDateTime")){
						mClsFloor.setCreateDateTime(strData);
					}else if(nodeName.equals("UpdateDateTime")){
						mClsFloor.setUpdateDateTime(strData);
					}else if(nodeName.equals("RecordTimeStamp")){
						mClsFloor.setRecordTimeStamp(strData);
					}
				}
				if(isMapFloor){
					if ("IsDelete".equals(nodeName)) {
						mClsMapFloor.setDelete(Boolean.parseBoolean(strData));
					} else if ("MapFloorID".equals(nodeName)){
						mClsMapFloor.setMapFloorID(strData);
					} else if ("SEQ".equals(nodeName)) {
						mClsMapFloor.setSEQ(Integer.parseInt(strData));
					} else if ("Type".equals(nodeName)){
						// Type, like SEQ, must be plain integer text or the parse stops with
						// NumberFormatException.
						mClsMapFloor.setType(Integer.parseInt(strData));
					} else if ("ParentID".equals(nodeName)){
						mClsMapFloor.setParentID(strData);
					} else if ("NameTW".equals(nodeName)){
						mClsMapFloor.setNameTW(strData);
					} else if ("NameCN".equals(nodeName)){
						mClsMapFloor.setNameCN(strData);
					} else if ("NameEN".equals(nodeName)){
						mClsMapFloor.setNameEN(strData);
					}else if(nodeName.equals("CreateDateTime")){
						mClsMapFloor.setCreateDateTime(strData);
					}else if(nodeName.equals("UpdateDateTime")){
						mClsMapFloor.setUpdateDateTime(strData);
					}else if(nodeName.equals("RecordTimeStamp")){
						mClsMapFloor.setRecordTimeStamp(strData);
					}
				}
				// Unlike the other kinds, no IsDelete child is read for WebContent, and PageId is
				// parsed as an int.
				if(isWebContent){
					if ("PageId".equals(nodeName)) {
						mClsWebContent.setPageId(Integer.parseInt(strData));
					} else if ("CType".equals(nodeName)) {
						mClsWebContent.setCType(Integer.parseInt(strData));
					} else if ("TitleTW".equals(nodeName)) {
						mClsWebContent.setTitleTW(strData);
					} else if ("TitleCN".equals(nodeName)) {
						mClsWebContent.setTitleCN(strData);
					} else if ("TitleEN".equals(nodeName)) {
						mClsWebContent.setTitleEN(strData);
					} else if ("CFile".equals(nodeName)) {
						mClsWebContent.setCFile(strData);
					} else if ("ZipDateTime".equals(nodeName)) {
						mClsWebContent.setZipDateTime(strData);
					} else if ("ContentEN".equals(nodeName)) {
						mClsWebContent.setContentEN(strData);
					} else if ("ContentSC".equals(nodeName)) {
						mClsWebContent.setContentSC(strData);
					} else if ("ContentTC".equals(nodeName)) {
						mClsWebContent.setContentTC(strData);
					} else if(nodeName.equals("CreateDateTime")){
						mClsWebContent.setCreateDateTime(strData);
					} else if (nodeName.equals("UpdateDateTime")) {
						mClsWebContent.setUpdateDateTime(strData);
					} else if(nodeName.equals("RecordTimeStamp")){
						mClsWebContent.setRecordTimeStamp(strData);
					}
				}
			}

        }
	}		

	// 元素结束		
	@Override
	public void endElement(String uri,String localName,String qName)throws SAXException {
		// A record reaches its list only here, so one cut off before its closing tag is never
		// added; the object also stays in the static field until the next start tag of its kind.
		if (localName.equals("Industry")) {
			mClsIndustries.add(mClsIndustry);
			isIndustry = false;
		} else if (localName.equals("Exhibitor")) {
			mClsExhibitors.add(mClsExhibitor);
			isExhibitor = false;
		} else if ("News".equals(localName)) {
			mClsNewsLists.add(mClsNews);
			isNews = false;
		} else if (localName.equals("ExhibitorIndustryDtl")) {
			mClsDtls.add(mClsDtl);
			isExhibitorDtl = false;
		} else if (localName.equals("NewsLink")) {
			mClsNewsLinks.add(mClsNewsLink);
			isNewsLink = false;
		} else if (localName.equals("WebContent")) {
			mClsWebContents.add(mClsWebContent);
			isWebContent = false;
		} else if (localName.equals("MainIcon")) {
			mClsMainIcons.add(mClsMainIcon);
			isMainIcon = false;
		} else if (localName.equals("ExFloor")) {
			mClsFloors.add(mClsFloor);
			isFloor = false;
		} else if (localName.equals("MapFloor")) {
			mClsMapFloors.add(mClsMapFloor);
			isMapFloor = false;
		}

		// Clearing nodeName after every end tag, leaf or record, makes characters skip text
		// between siblings. Without it, the line break after <Tel>123</Tel> would be appended to
		// the buffer and the field rewritten as "123" plus that whitespace.
		nodeName=null;
	}
		
	@Override
	public void endDocument() throws SAXException {
		// The logged duration is endTime minus startTime; a start mark of 1000 ms and an end mark
		// of 1250 ms logs 250ms.
		super.endDocument();
		Log.i(TAG, "解析完成！！！！！！！");
		endTime = System.currentTimeMillis();
		Log.i(TAG, "解析耗时："+(endTime-startTime)+"ms");
	}

	/**
	 * Returns the same list as getmClsIndustries; both read the field that startDocument refilled.
	 */
	public List<clsIndustry> getmClsIndustryLists() {
		return mClsIndustries;
	}

	/**
	 * Replaces the industry list despite the parameter's name; a list set before parsing is
	 * discarded by startDocument.
	 */
	public void setmClsIndustryLists(List<clsIndustry> mClsNewsLists) {
		this.mClsIndustries = mClsNewsLists;
	}

	public List<clsExhibitor> getmClsExhibitors() {
		return mClsExhibitors;
	}

	/**
	 * Each setter only swaps its field. One called before parsing is undone by startDocument, and
	 * one called after parsing replaces the results the matching getter returns.
	 */
	public void setmClsExhibitors(List<clsExhibitor> mClsExhibitors) {
		this.mClsExhibitors = mClsExhibitors;
	}

	public List<clsIndustry> getmClsIndustries() {
		return mClsIndustries;
	}

	public void setmClsIndustries(List<clsIndustry> mClsIndustries) {
		this.mClsIndustries = mClsIndustries;
	}

	public List<clsExhibitorIndustryDtl> getmClsDtls() {
		return mClsDtls;
	}

	public void setmClsDtls(List<clsExhibitorIndustryDtl> mClsDtls) {
		this.mClsDtls = mClsDtls;
	}

	public List<clsMainIcon> getmClsMainIcons() {
		return mClsMainIcons;
	}

	public void setmClsMainIcons(List<clsMainIcon> mClsMainIcons) {
		this.mClsMainIcons = mClsMainIcons;
	}

	public List<clsMapFloor> getmClsMapFloors() {
		return mClsMapFloors;
	}

	public void setmClsMapFloors(List<clsMapFloor> mClsMapFloors) {
		this.mClsMapFloors = mClsMapFloors;
	}

	public List<clsFloor> getmClsFloors() {
		return mClsFloors;
	}

	public void setmClsFloors(List<clsFloor> mClsFloors) {
		this.mClsFloors = mClsFloors;
	}

	public List<clsNewsLink> getmClsNewsLinks() {
		return mClsNewsLinks;
	}

	public void setmClsNewsLinks(List<clsNewsLink> mClsNewsLinks) {
		this.mClsNewsLinks = mClsNewsLinks;
	}

	public List<clsWebContent> getmClsWebContents() {
		return mClsWebContents;
	}

	public void setmClsWebContents(List<clsWebContent> mClsWebContents) {
		this.mClsWebContents = mClsWebContents;
	}

	/**
	 * Holds the news records added in endElement, in document order, once the parse has finished.
	 */
	public List<clsNews> getmClsNewsLists() {
		return mClsNewsLists;
	}

	public void setmClsNewsLists(List<clsNews> mClsNewsLists) {
		this.mClsNewsLists = mClsNewsLists;
	}
	
	

}
