/*
 * Shows two swipeable pages: the industries the user has marked as interesting, and a per-floor
 * count of exhibitors tied to those industries. initView inflates the layout and builds both
 * pages, and initData must run after it, because it wires listeners onto the views those pages
 * hold. initData then seeds per-floor counts in preferences on first run and calls queryLangDB,
 * which reads every Industry row with IsSelected=1 and posts that list to mHandler, where the
 * product list adapter is built. Pressing the second tab runs queryDB to recount exhibitors per
 * floor into the "Interested_Product_Count" preferences, then builds the floor rows from those
 * stored counts. A long press on a product clears its IsSelected flag in the database.
 */
package com.garmenex.ChinaPlas.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenex.ChinaPlas.App;
import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.activity.InterestedProductActivity;
import com.garmenex.ChinaPlas.activity.MapFloorDetailActivity;
import com.garmenex.ChinaPlas.adapter.InterestedExhibitorAdapter;
import com.garmenex.ChinaPlas.database.FloorDBHelper;
import com.garmenex.ChinaPlas.database.IndustryDBHelper;
import com.garmenex.ChinaPlas.database.InterestedExhibitoDBHelper;
import com.garmenex.ChinaPlas.database.InterestedProductDBHelper;
import com.garmenex.ChinaPlas.database.model.ICategory;
import com.garmenex.ChinaPlas.database.model.InterestedExhibitor;
import com.garmenex.ChinaPlas.database.model.clsIndustry;
import com.garmenex.ChinaPlas.util.CSVReader;
import com.garmenex.ChinaPlas.util.LogUtil;
import com.garmenex.ChinaPlas.util.MyViewPager;
import com.garmenex.ChinaPlas.util.SystemMethod;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sanvio.libs.dbhelper.DatabaseHelper;

/**
 * Inner listeners and adapters are non-static so they read and write this fragment's fields
 * directly (floors, selectedLists, mProductLangDB, adapter), which are only populated once
 * initView and initData have both run.
 */
@SuppressLint({ "InflateParams", "DefaultLocale" })
@SuppressWarnings("static-access")
public class InterestedExhibitorFragment extends  MyBaseFragment {

    // Message code that queryLangDB sends to mHandler; handleMessage acts on no other value.
    protected static final int IPRODUCT_LV = 0;

    private final static String TAG="InterestedExhibitorFragment";
    // sp_config holds one-time flags ("IsIProductDistributionInited", "IProductIDVersion");
    // sp_count maps each floor ID to the number of exhibitors on that floor linked to a selected
    // industry.
    private SharedPreferences sp_config,sp_count;	
    private SharedPreferences.Editor editor_config,editor_count;

    private List<View> pagerLists;
    @ViewInject(R.id.viewpager_iexhibitor)
    private MyViewPager mPager;

    private View mBaseView;
    private ListView mProductLV,mExhibitorLV;
    private ExpandableListView mExpandableLV;
    private TextView tv_add;
    private RelativeLayout rl_add;
    // The no-argument Handler binds to the looper of the thread that constructs the fragment, so
    // the adapter is built on that thread in a later loop pass, not inside queryLangDB.
    public Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IPRODUCT_LV:
                    // queryLangDB sends the same selectedLists object it filled, so this
                    // assignment keeps the list identity that the long-press listener later
                    // mutates.
                    selectedLists=(ArrayList<clsIndustry>)msg.obj;
                    LogUtil.i(TAG,"handler:selectedLists="+selectedLists.size());
                    adapter=new ProductListAdapter(mContext,selectedLists);
                    mProductLV.setAdapter(adapter);
                    // Long-press positions map straight onto selectedLists because the adapter
                    // wraps that exact list.
                    mProductLV.setOnItemLongClickListener(new OnLongItemClickListener());

                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public View initView(LayoutInflater inflater) {
        // Inflating with a null root means the root layout params from XML are not applied here.
        mBaseView=inflater.inflate(R.layout.viewpager_interested_exhi, null);
        mContext=getActivity();		
        ViewUtils.inject(this,mBaseView);

        mLanguage=SystemMethod.getCurLanguage(mContext);
        oDeviceType=SystemMethod.getSharedPreferences(mContext, "DeviceType");
        String headerWidth=SystemMethod.getSharedPreferences(mContext, "headerWidth");
        RelativeLayout rl;
        RelativeLayout.LayoutParams rl_params;
        rl=(RelativeLayout)mBaseView.findViewById(R.id.rl);
        // headerWidth must hold a decimal integer, or Integer.valueOf throws; the parse happens on
        // every device type, even though the params are only applied off "Phone".
        rl_params=new RelativeLayout.LayoutParams(Integer.valueOf(headerWidth),RelativeLayout.LayoutParams.MATCH_PARENT);
        rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // On any device type other than "Phone", the container is fixed to headerWidth pixels and
        // centered; phones keep the XML layout.
        if(!oDeviceType.equals("Phone")){
            rl.setLayoutParams(rl_params);
        }

        // Must run before initData, which uses mExhibitorLV, rl_add and mProductLV assigned inside
        // it.
        initViewPager(inflater);//pagerLists

        return mBaseView;
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        initList();

        sp_config=mContext.getSharedPreferences("Config",mContext.MODE_PRIVATE);
        editor_config=sp_config.edit();
        sp_count=mContext.getSharedPreferences("Interested_Product_Count",mContext.MODE_PRIVATE);
        editor_count=sp_count.edit();
        mFloorDBHelper=new FloorDBHelper(mContext);
        // Replaces the list initList created with the floor list from FloorDBHelper; its order
        // fixes the row order of the floors page.
        floors=mFloorDBHelper.getFloorIDLists();
        LogUtil.i(TAG,"floors="+floors.size()+","+floors.toString());
        IndustryDBHelper mIndustryDBHelper=new IndustryDBHelper(mContext);
        // Any handle left from an earlier initData is closed before reopening; this handle stays
        // open for long-press updates and is closed in onDestroy.
        if (mProductLangDB!=null&&mProductLangDB.isOpen()) {
            mProductLangDB.close();
        }
        mProductLangDB=mIndustryDBHelper.getReadableDatabase();

        // 判断是否初始化
        boolean isInited=sp_config.getBoolean("IsIProductDistributionInited", false);
        LogUtil.i(TAG, "isInited="+isInited);
        // On first run every floor gets a count of 0, so the floors page can read counts even
        // before queryDB has ever run; the flag is written only after the counts commit.
        if(!isInited){
            LogUtil.i(TAG, "~~~初始化兴趣展商分布~~~");
            for (int i = 0; i < floors.size(); i++) {
                //这里存放楼层有兴趣展商的数量
                editor_count.putInt(floors.get(i).floorID,0);

            }
            editor_count.commit();
            editor_config.putBoolean("IsIProductDistributionInited", true).commit();
        }

        mExhibitorLV.setOnItemClickListener(new OnExhibitorItemClickListener());
        tv_btn1.setOnClickListener(new TabBtnOnClickListener(0));
        tv_btn2.setOnClickListener(new TabBtnOnClickListener(1));

        int csvIDVersion=sp_config.getInt("IProductIDVersion", 0);
        LogUtil.i(TAG,"csvIDVersion="+csvIDVersion);
        LogUtil.i(TAG, "rl_add");
        rl_add.setOnClickListener(new OnAddProductsListener());
        // The product list appears only after the message posted by this call is handled.
        queryLangDB();
    }
    private int currIndex=0;//当前页卡编号  

    private DatabaseHelper dbHelper;
    // db lives only inside one queryDB call; iproductLangDB is opened and closed per queryLangDB
    // call; mProductLangDB stays open for the fragment's lifetime.
    private SQLiteDatabase db,mProductLangDB,iproductLangDB,mIExhibitorDB;	
    private FloorDBHelper mFloorDBHelper;
    private InterestedExhibitoDBHelper mIExhibitorHelper;
    // floors keeps the floor IDs in display order; floors2 is rebuilt on each press of the second
    // tab with counts and a marker, iterating floors so both lists share positions.
    private List<InterestedExhibitor> floors,floors2;
    private Map<String, String> maps;
    private ProductListAdapter adapter;
    // Static lists are shared by every instance of this fragment; initList clears them on each
    // initData.
    public static List<clsIndustry> mProductLists;
    private InterestedExhibitorAdapter adapterExhibitor;
    public static ArrayList<clsIndustry> selectedLists;
    private int mLanguage;
    private String oDeviceType;
    private String mIExhiTable="InterestedExhibitor";
    private int columnIndex_cata;
    @ViewInject(R.id.tv_btn1)
    private TextView tv_btn1;
    @ViewInject(R.id.tv_btn2)
    private TextView tv_btn2;
    private int index;
    // Existing lists are cleared rather than replaced, so any holder of the same list object sees
    // the reset; floors and maps are created together.
    private void initList() {
        if(floors==null){
            floors=new ArrayList<InterestedExhibitor>();
            maps=new HashMap<String, String>();
        }else{
            floors.clear();
            maps.clear();
        }

        if(selectedLists==null){
            selectedLists=new ArrayList<clsIndustry>();
        }else{
            selectedLists.clear();
        }
        if (mProductLists==null) {
            mProductLists=new ArrayList<clsIndustry>();
        }else{
            mProductLists.clear();
        }

    }


    // Page 0 is the industry list, page 1 the floor list; list views and the add button are looked
    // up inside each page view, not in mBaseView.
    private void initViewPager(LayoutInflater mInflater){
        pagerLists=new ArrayList<View>();
        View mView1=mInflater.inflate(R.layout.view_interestedproduct_lists, null);//显示兴趣产品行业 列表
        View mView2=mInflater.inflate(R.layout.f_interested_exhibitor, null);//显示兴趣展商
        pagerLists.add(mView1);
        pagerLists.add(mView2);

        MyViewPagerAdapter mViewPagerAdapter=new MyViewPagerAdapter(pagerLists);
        mPager.setAdapter(mViewPagerAdapter);
        mPager.setCurrentItem(0);

        mExhibitorLV=(ListView)mView2.findViewById(R.id.lv_interestedExhi);
        mProductLV=(ListView)mView1.findViewById(R.id.lv_showInterestedProducts);
        tv_add=(TextView)mView1.findViewById(R.id.tv_addInterestedProducts);
        rl_add=(RelativeLayout)mView1.findViewById(R.id.rl_add);
    }

    private List<ICategory> mcolCategorys;

    // Pages are fixed views; instantiateItem returns the view itself as the page key, so
    // isViewFromObject is a plain identity comparison.
    public class MyViewPagerAdapter extends PagerAdapter {    
        public List<View> mListViews;    

        public MyViewPagerAdapter(List<View> mListViews) {   
            this.mListViews = mListViews;   
            LogUtil.i(TAG, "mListViews="+mListViews.size()+":::"+mListViews.toString());
        }    

        @Override    
        public int getCount() {            
            return mListViews.size();    
        }    

        @Override    
        public boolean isViewFromObject(View arg0, Object arg1) {        
            return arg0==arg1;    
        }    


        @Override    
        public void destroyItem(View container, int position, Object object)    {           
            ((ViewPager) container).removeView(mListViews.get(position));    
        }    


        @Override    
        public Object instantiateItem(View container, int position) {             
            ((ViewPager) container).addView(mListViews.get(position), 0);    
            return mListViews.get(position);    
        } 

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Also refreshes the floor list adapter created when the second tab is pressed.
            adapterExhibitor.notifyDataSetChanged();
            LogUtil.i(TAG,"notifyDataSetChanged");
        }

        public void OnPageChangeListener() {
            LogUtil.i(TAG,"OnPageChangeListener");
        }
    }    

    @SuppressLint("InflateParams")
    public class TabBtnOnClickListener implements View.OnClickListener {
        private int index=0;
        public TabBtnOnClickListener(int i) {
            index=i;
        }
        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
            LogUtil.i(TAG,"TabBtnOnClickListener:"+index);
            LogUtil.i(TAG,"floors111="+floors.size());
            if (index!=0) {
                changeBtnBg(tv_btn1,tv_btn2);
                if (floors2==null) {
                    floors2=new ArrayList<InterestedExhibitor>();
                }else{
                    floors2.clear();
                }
                LogUtil.i(TAG,"floors="+floors.size());
                // Counts are written to sp_count first, so the loop below reads fresh values.
                queryDB();
                int floorSize=floors.size();
                for (int i = 0; i < floorSize; i++) {
                    //查询每个楼层兴趣展商的数量
                    int count = sp_count.getInt(floors.get(i).floorID, 0);
                    InterestedExhibitor floor=new InterestedExhibitor();
                    floor.floorID=floors.get(i).floorID;
                    floor.count=count;
                    // A floor whose stored count is 3 gets count 3 and the focused dot; a count of
                    // 0 gives resDrawbale 0, meaning no marker.
                    if (count>0) {
                        floor.resDrawbale=R.drawable.favourite_dot_focused2;
                    }else{
                        floor.resDrawbale=0;
                    }
                    floors2.add(floor);
                }
                LogUtil.i(TAG,"floors2="+floors2.size());
                adapterExhibitor=new InterestedExhibitorAdapter(mContext,floors2);
                mExhibitorLV.setAdapter(adapterExhibitor);

            }else{
                changeBtnBg(tv_btn2,tv_btn1);
            }

        }

    }
    // The first argument gets the normal background with black text, the second the pressed
    // background with white text; for example, tapping tab 1 calls it as (tv_btn1, tv_btn2),
    // highlighting tv_btn2.
    private void changeBtnBg(TextView resNormal,TextView resPressed) {

        resNormal.setBackgroundResource(R.drawable.bttn_favorite_normal);
        resPressed.setBackgroundResource(R.drawable.bttn_favorite_pressed);
        resPressed.setTextColor(this.getResources().getColor(R.color.white));
        resNormal.setTextColor(this.getResources().getColor(R.color.black));

    }
    // Counts, per Floor, Exhibitor rows whose CompanyID appears in ExhibitorIndustryDtl joined to
    // an Industry with IsSelected=1; the IN subquery means a company with several selected
    // industries is still counted once per Exhibitor row.
    private void queryDB() {

        long beginTime=System.currentTimeMillis();

        dbHelper=new DatabaseHelper(mContext);
        db=dbHelper.getWritableDatabase();
        db.beginTransaction();
        int floorSize=floors.size();
        try {
            //查询每个楼层兴趣展商的数量
            String sql="select count(CompanyID) as Count,Floor from Exhibitor where CompanyID in(select ed.CompanyID from ExhibitorIndustryDtl ed,Industry i where IsSelected=? and ed.IndustryID=i.IndustryID) group by Floor";
            Cursor cursor=db.rawQuery(sql, new String[]{"1"});
            LogUtil.i(TAG,"cursor="+cursor.getCount());
            // With results, every known floor is first reset to 0, then the floors present in the
            // result are overwritten; for rows (A,2) and (C,5), floor A stores 2, C stores 5, and
            // all others stay 0.
            if (cursor!=null&&cursor.getCount()>0) {
                for (int i = 0; i < floorSize; i++) {

                    editor_count.putInt(floors.get(i).floorID,0);

                }
                editor_count.commit();
                while (cursor.moveToNext()) {
                    String floorID = cursor.getString(cursor.getColumnIndex("Floor"));
                    int count = cursor.getInt(cursor.getColumnIndex("Count"));
                    editor_count.putInt(floorID,count);

                }
            }else{
                // No matching rows means every known floor is stored as 0.
                for (InterestedExhibitor floor : floors) {
                    editor_count.putInt(floor.floorID,0);
                }
            }

            cursor.close();
            db.setTransactionSuccessful();
            editor_count.commit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally{

            // Without setTransactionSuccessful (on an exception), endTransaction rolls back; the
            // transaction only wraps reads, so no stored data depends on it.
            db.endTransaction();
            db.close();

            SystemMethod.getDuringTime(TAG, "queryDB：", beginTime);
        }


    }


    // Reads an asset CSV, parses each row into clsIndustry, and inserts its IndustryID and
    // IndustryIDParent into the ProductID table; one ContentValues is reused, each put overwriting
    // the same two keys.
    private void readCSV(String ProductCSV) {
        LogUtil.i(TAG,"readCSV");
        long beginTime=System.currentTimeMillis();

        AssetManager assetManager =mContext.getAssets();
        InputStream is;
        try {
            is = assetManager.open(ProductCSV);

            CSVReader reader=new CSVReader(new InputStreamReader(is,"UTF8"));

            // The first row is consumed as a header and never inserted; the loop only runs if that
            // row exists.
            String[] line=reader.readNext();					
            //开启数据库
            SQLiteDatabase productDB=(new InterestedProductDBHelper(mContext)).getWritableDatabase();
            ContentValues cv=new ContentValues();

            if(line!=null){	
                while ((line=reader.readNext())!=null) {
                    clsIndustry iproduct=new clsIndustry();
                    iproduct.parser(line);
                    String childID = iproduct.mIndustryID;
                    String parentID = iproduct.mIndustryIDParent;
                    cv.put("IndustryID", childID);
                    cv.put("IndustryIDParent", parentID);
                    productDB.insert("ProductID", null, cv);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            // Being in finally, the version flag is set, the list reloaded and the add button
            // rewired even when the asset cannot be opened or read.
            editor_config.putInt("IProductIDVersion", 1).commit();//已加入默认勾选项

            queryLangDB();
            rl_add.setOnClickListener(new OnAddProductsListener());
        }
        long endTime=System.currentTimeMillis();
        LogUtil.i(TAG,"readCSV:"+(endTime-beginTime)+"ms");
    }

    /**
     * 查询兴趣产品行业,  数据库中的状态>表中数据
     */
    private void queryLangDB() {
        LogUtil.i(TAG, "queryLangDB");
        IndustryDBHelper mIndustryDBHelper=new IndustryDBHelper(mContext);
        iproductLangDB=mIndustryDBHelper.getReadableDatabase();

        // The language-specific column name is concatenated into the SQL because identifiers
        // cannot be bound; only the IsSelected value is a bound parameter.
        String columnNameCata=SystemMethod.getColumnName_IndustryName(mLanguage);

        StringBuffer sql=new StringBuffer("");
        sql.append("select ");
        sql.append(columnNameCata);
        sql.append(",IndustryID,IsSelected,ChildPosition,ParentPosition");
        sql.append(" from ");
        sql.append("Industry");
        sql.append(" where ");
        sql.append("IsSelected");
        sql.append("=?");

        Cursor cursor=iproductLangDB.rawQuery(sql.toString(), new String[]{"1"});
        int columnIndex_isSelected=cursor.getColumnIndex("IsSelected");
        int columnIndex_childPosition=cursor.getColumnIndex("ChildPosition");
        int columnIndex_parentPosition=cursor.getColumnIndex("ParentPosition");
        int columnIndex_subID=cursor.getColumnIndex("IndustryID");
        int columnIndex_cata=cursor.getColumnIndex(columnNameCata);
        if (cursor!=null) {
            while (cursor.moveToNext()) {
                String cata=cursor.getString(columnIndex_cata);

                int isSelected = cursor.getInt(columnIndex_isSelected);
                int childPosition = cursor.getInt(columnIndex_childPosition);
                int parentPosition = cursor.getInt(columnIndex_parentPosition);
                String subID = cursor.getString(columnIndex_subID);

                clsIndustry iproductLang = new clsIndustry();
                iproductLang.mIndustryName=cata;
                // A stored 0 maps to unchecked; any other value maps to checked.
                iproductLang.isChecked=isSelected==0?false:true;
                iproductLang.childPosition=childPosition;
                iproductLang.parentPosition=parentPosition;
                iproductLang.mIndustryID=subID;
                selectedLists.add(iproductLang);

                LogUtil.i(TAG, "productLang.getCata="+iproductLang.mIndustryName);
                LogUtil.i(TAG, "cata="+cata);

            }
        }
        cursor.close();
        iproductLangDB.close();

        // Passing the list through a Message defers adapter creation to the handler's next loop
        // pass.
        Message msg=new Message();
        msg.what=IPRODUCT_LV;
        msg.obj=selectedLists;
        mHandler.sendMessage(msg);
        LogUtil.i(TAG,"selectedLists="+selectedLists.toString());

    }

    @Override
    public void onResume() {
        // adapter stays null until the first IPRODUCT_LV message is handled, hence the check
        // before refreshing.
        if (adapter!=null) {
            LogUtil.i(TAG,"onResume()");
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Closes the long-lived handle opened in initData.
        if (mProductLangDB!=null&&mProductLangDB.isOpen()) {
            mProductLangDB.close();
        }
        super.onDestroy();
    }

    @SuppressLint("ViewHolder")
    public class OnAddProductsListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            Intent interestedProducts_intent=new Intent(mContext,InterestedProductActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing InterestedProductActivity in the task,
            // clearing activities above it, instead of stacking a new one.
            interestedProducts_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(interestedProducts_intent);
            if(oDeviceType.equals("Pad")){
                ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }

    }
    @SuppressLint("InflateParams")
    public class ProductListAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private List<clsIndustry> mProductLists;

        public ProductListAdapter(Context context, List<clsIndustry> lists) {
            mProductLists=lists;
            inflater=LayoutInflater.from(context);

        }
        @Override
        public int getCount() {
            return mProductLists.size();
        }

        @Override
        public Object getItem(int position) {
            return mProductLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: only a new row is inflated and its TextView cached in a
            // ViewHolder tag; reused rows just get new text.
            if (convertView==null) {
                convertView=inflater.inflate(R.layout.view_interestedproduct, null);
                holder=new ViewHolder();
                holder.tv_product=(TextView)convertView.findViewById(R.id.tv_addInterestedProducts);

                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            holder.tv_product.setText(mProductLists.get(position).mIndustryName);

            return convertView;
        }

    }

    // The clicked position indexes floors, which matches the floors2 row order; the floor ID is
    // sent both as "FloorID" and as the title, and the position is stored in index.
    public class OnExhibitorItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent mFloorIntent=new Intent(mContext,MapFloorDetailActivity.class);
            mFloorIntent.putExtra("FloorID", floors.get(position).floorID);
            mFloorIntent.putExtra("Type", App.InterestedExhibitor);
            mFloorIntent.putExtra("title", floors.get(position).floorID);
            startActivity(mFloorIntent);
            if (oDeviceType.equals("Pad")) {
                ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            LogUtil.i(TAG, "floorName="+floors.get(position).floorName+",floorID="+floors.get(position).floorID);
            index=position;
            LogUtil.i(TAG, "index="+index);

        }

    }
    // Asks for confirmation, then clears IsSelected for that industry and drops it from the list;
    // the per-floor counts in sp_count are not touched here and are recomputed the next time the
    // second tab is pressed.
    public class OnLongItemClickListener implements AdapterView.OnItemLongClickListener{
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       final int position, long id) {
            //确认框
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(
                    getString(R.string.dialog_toast_delete))
                    .setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            LogUtil.i(TAG, "selectedLists="+selectedLists.size()+"，id="+selectedLists.get(position).mIndustryID);
                            ContentValues values=new ContentValues();
                            values.put("IsSelected", 0);
                            // The database update reads the industry ID before remove, because
                            // remove shifts later items down and the same position would then name
                            // the next industry.
                            mProductLangDB.update("Industry", values, "IndustryID=?", new String[]{selectedLists.get(position).mIndustryID});

                            selectedLists.remove(position);//删除对应的索引

                            int floorSize=floors.size();
                            for (int i = 0; i < floorSize; i++) {
                                floors.get(i).floorID.equals("");
                            }
                            adapter.notifyDataSetChanged();
                        }
                    })
                    .setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                                DialogInterface dialog, int which){
                            dialog.dismiss();
                        }
                    }).show();

            // Returning true consumes the long press so no ordinary item click follows.
            return true;
        }
    }
    // Caches the row's TextView so getView skips findViewById on recycled rows.
    public class ViewHolder{
        public TextView tv_product;
    }

}
