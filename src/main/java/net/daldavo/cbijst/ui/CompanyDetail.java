/*
 * Shows one company's details as five swipeable screens: tenders, red list, qualifications,
 * company info and a black-list contact screen, which the menu buttons reach at indexes 0, 1, 2, 3
 * and 4. Each load starts a background thread that calls AppContext and sends a Message to a
 * Handler created on the UI thread; the Handler updates views and the list data the adapters
 * render. Every list Message carries the item count in what (-1 on error), the payload in obj, the
 * action in arg1 and the list type in arg2. Tenders load in onCreate; the other screens load the
 * first time they are shown, and a login broadcast can force the tender list to reload.
 */
package net.daldavo.cbijst.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.daldavo.cbijst.AppContext;
import net.daldavo.cbijst.AppException;
import net.daldavo.cbijst.R;
import net.daldavo.cbijst.adapter.ListViewRedAdapter;
import net.daldavo.cbijst.adapter.ListViewTechAdapter;
import net.daldavo.cbijst.adapter.ListViewTenderAdapter;
import net.daldavo.cbijst.bean.Black;
import net.daldavo.cbijst.bean.BlackList;
import net.daldavo.cbijst.bean.CompanyInfo;
import net.daldavo.cbijst.bean.Notice;
import net.daldavo.cbijst.bean.Red;
import net.daldavo.cbijst.bean.RedList;
import net.daldavo.cbijst.bean.Tech;
import net.daldavo.cbijst.bean.TechList;
import net.daldavo.cbijst.bean.Tender;
import net.daldavo.cbijst.bean.TenderList;
import net.daldavo.cbijst.common.StringUtils;
import net.daldavo.cbijst.common.UIHelper;
import net.daldavo.cbijst.widget.NewDataToast;
import net.daldavo.cbijst.widget.PullToRefreshListView;
import net.daldavo.cbijst.widget.ScrollLayout;

/**
 * Lists share one pattern: a footer view shows the load state, the list's tag holds that state as
 * an int, and scrolling to the footer while the state is 1 requests the next page.
 */
public class CompanyDetail extends BaseActivity{

	private AppContext appContext;
	private ScrollLayout mScrollLayout;
    private Button btntender,btnred,btntech,btninfo,btnblack,btnreturn;
    private View tender_head;
    
	private Button btnTel;
	/**
	 * Number of screens in the scroll layout; setCurPoint ignores any index outside 0 to
	 * mViewCount - 1.
	 */
	private int mViewCount;
	/**
	 * Index of the screen whose menu button is disabled; starts at 0, the tender screen, and the
	 * login receiver compares against it.
	 */
	private int mCurSel;
	
	private String cname;
	private String cguid;
	
	private TextView infoCAddress,infoCIntro,infoContact,
							infoCPerson,infoCRegFund,infoCTel,infoFax,
							infoLegalPhone,infoLicense,infoOrgCoad,
							infoProInv,infoRegAddress,infoSafeLicense,
							infoSetTime,infoZipCoad;
	
	private View lvTender_footer;
	private TextView lvTender_foot_more,tenderAgoCount,tenderNewCount;
	private ProgressBar lvTender_foot_progress;
	private PullToRefreshListView lvTender;
	private ListViewTenderAdapter lvTenderAdapter;
	private List<Tender> lvTenderData = new ArrayList<Tender>();
	private View tender_heada;
	
	private TextView blackAgoCount,blackNewCount;
	private List<Black> lvBlackData = new ArrayList<Black>();
	
	private View lvRed_footer;
	private TextView lvRed_foot_more;
	private ProgressBar lvRed_foot_progress;
	private PullToRefreshListView lvRed;
	private ListViewRedAdapter lvRedAdapter;
	private List<Red> lvRedData = new ArrayList<Red>();
	
	private View lvTech_footer;
	private TextView lvTech_foot_more;
	private ProgressBar lvTech_foot_progress;
	private PullToRefreshListView lvTech;
	private ListViewTechAdapter lvTechAdapter;
	private List<Tech> lvTechData = new ArrayList<Tech>();
	
	/**
	 * Running count of tender rows received: set to the first page's size on a fresh load,
	 * increased by each appended page, and divided by 10 to get the next page index.
	 */
	private int lvTenderSumData;
	private int lvRedSumData;
	

	/**
	 * All handlers are made in initData on the UI thread, so their handleMessage runs there and
	 * may touch views.
	 */
	private Handler lvTenderHandler;
    private Handler infoHandler;
    private Handler tcHandler;
    private Handler bcHandler,lvRedHandler,lvTechHandler;
    
	private ProgressDialog mProDialog;	//进度条对话框
    
	/**
	 * Stays null until the info screen has loaded once; while it is non-null, opening that screen
	 * does not fetch again.
	 */
	private CompanyInfo company;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.company);
        
        //注册接收服务广播
		IntentFilter intentFilter = new IntentFilter();
		// Same action the receiver checks, so only login and logout notices reach it.
		intentFilter.addAction("net.daldavo.cbijst.action.APP_LOGINPUB");
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);
        
        // Both extras are read before the views are built: cname is shown in the title, and cguid
        // keys every request and is compared by reference in the loaders.
        appContext = (AppContext)getApplication();
        Intent intent = this.getIntent();
        cname = intent.getStringExtra("cname");
        cguid = intent.getStringExtra("cguid");
        
        mViewCount = 5;
        // initView must run before initData, because the list handlers capture the list views,
        // adapters and footer views as final parameters; initMenu and initPageScroll only attach
        // listeners.
        initView(); 
        initPageScroll();
        initMenu();
        // Creating the handlers here and starting the first tender load last ensures
        // lvTenderHandler exists before any load thread sends to it.
        initData();
    }
    
    /**
     * Unregisters the login receiver registered in onCreate, so the destroyed activity no longer
     * receives broadcasts.
     */
    @Override
	protected void onDestroy() {
    	//销毁登录刷新服务广播
    	unregisterReceiver(mRefreshBroadcastReceiver);
    	super.onDestroy();
	}
    
    
    /**
     * Wires the title bar, whose cancel button finishes the activity, then builds each screen's
     * views.
     */
    private void initView(){
		//顶部
    	TextView tvcname = (TextView)findViewById(R.id.company_cname);
    	btnreturn = (Button)findViewById(R.id.company_btn_cancel);
    	btnreturn.setOnClickListener(UIHelper.finish(this));
    	tvcname.setText(cname);
    	//各栏目视图
    	initTenderView();
        initBlackView();
        initRedView();
        initInfoView();
        initTechView();
    }
    

    /**
     * Builds the tender list with a login header, a load-state footer, tap-to-open rows, load-more
     * on scroll and pull-to-refresh.
     */
    private void initTenderView(){
    	//招标信息
        lvTender_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
        lvTender_foot_more = (TextView)lvTender_footer.findViewById(R.id.listview_foot_more);
        lvTender_foot_progress = (ProgressBar)lvTender_footer.findViewById(R.id.listview_foot_progress);
        
        lvTenderAdapter = new ListViewTenderAdapter(this, lvTenderData, R.layout.tender_listview);
        lvTender = (PullToRefreshListView)findViewById(R.id.company_tender_list);
        //统计需要登录可见的
        tender_head = getLayoutInflater().inflate(R.layout.tender_head, null);
        // Part of the header holding the counts and a login button; it is shown only when logged
        // out, here and in the login receiver.
        tender_heada = tender_head.findViewById(R.id.tender_heada);
        tenderAgoCount = (TextView)tender_head.findViewById(R.id.txt_tendercount_old);
        tenderNewCount = (TextView)tender_head.findViewById(R.id.txt_tendercount_new);
        Button btnLogin = (Button)tender_head.findViewById(R.id.tender_button_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
            	UIHelper.showLoginRedirect(v.getContext());
			}
		});
        // The header occupies position 0, which is why the click listener ignores that position.
        lvTender.addHeaderView(tender_head);
        
        //如果没有登录显示统计图
        if(!appContext.isLogin())
        	tender_heada.setVisibility(View.VISIBLE);
        
        lvTender.addFooterView(lvTender_footer);//添加底部视图 必须在setAdapter前
        lvTender.setAdapter(lvTenderAdapter);
        lvTender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 点击头部、底部栏无效
				if(position == 0 || view == lvTender_footer) return;
				
				// The row layout carries the tender's guid in a TextView; it is read back here and
				// passed on to open the detail screen.
				TextView tvrtbGuid = (TextView)view.findViewById(R.id.tender_listitem_rtbguid);				
				String rtbGuid = tvrtbGuid.getText().toString();
            	UIHelper.showTenderRedirect(view.getContext(), rtbGuid);
			}
		});
        lvTender.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwards to the pull-to-refresh list so its own header handling keeps working
				// while this listener is installed.
				lvTender.onScrollStateChanged(view, scrollState);
				
				//数据为空--不用继续下面代码了
				if(lvTenderData.isEmpty()) return;
				
				//判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					// The footer being the last visible position means the user has scrolled to
					// the end; any exception from the lookup is treated as not at the end.
					if(view.getPositionForView(lvTender_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				
				// Setting the tag to 2 below prevents a second page request while one is running;
				// the handler later sets it back to 1, 3 or 4.
				int lvDataState = StringUtils.toInt(lvTender.getTag());
				//1:可加载更多
				if(scrollEnd && lvDataState==1)
				{
					lvTender.setTag(2);//加载中
					lvTender_foot_more.setText(R.string.load_ing);
					lvTender_foot_progress.setVisibility(View.VISIBLE);
					//当前pageIndex
					int pageIndex = lvTenderSumData/10;
					// For example, after two full pages lvTenderSumData is 20, so page 2 is
					// requested with action 3, which appends.
					loadLvTenderData(cguid, pageIndex, lvTenderHandler, 3);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lvTender.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}        	
        });
        //招标下拉刷新
        lvTender.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Action 2 fetches page 0 and makes handleLvData count unseen rows and show a
				// toast.
				loadLvTenderData(cguid, 0, lvTenderHandler, 2);
			}
		});
    }

    
    /**
     * Only sets up a button that dials the support number from resources.
     */
    private void initBlackView(){
        btnTel = (Button)findViewById(R.id.black_tel);
        btnTel.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
            	UIHelper.showPhone(v.getContext(), getString(R.string.kefu_tel));
			}
		});
    }
    
	/**
	 * Same pattern as the tender list, without a header; pages are also counted in tens through
	 * lvRedSumData.
	 */
	private void initRedView(){
    	//红名单
		lvRed_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvRed_foot_more = (TextView)lvRed_footer.findViewById(R.id.listview_foot_more);
		lvRed_foot_progress = (ProgressBar)lvRed_footer.findViewById(R.id.listview_foot_progress);
		lvRedAdapter = new ListViewRedAdapter(this, lvRedData, R.layout.red_listview);
		lvRed = (PullToRefreshListView)findViewById(R.id.company_red_list);
		lvRed.addFooterView(lvRed_footer);
		lvRed.setAdapter(lvRedAdapter);
		lvRed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 点击头部、底部栏无效
				if(position == 0 || view == lvRed_footer) return;
				
				// The red row also stores its guid in a TextView, which is read back to open the
				// red-list detail.
				TextView tvrtbGuid = (TextView)view.findViewById(R.id.red_listitem_rtbguid);				
				String rtbGuid = tvrtbGuid.getText().toString();
				UIHelper.showRedRedirect(view.getContext(),rtbGuid);
			}
		});
        lvRed.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				lvRed.onScrollStateChanged(view, scrollState);
				
				//数据为空--不用继续下面代码了
				if(lvRedData.isEmpty()) return;
				
				//判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					if(view.getPositionForView(lvRed_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				
				// Only state 1 lets a scroll to the footer start a request, so loads in progress,
				// complete lists and empty lists are skipped.
				int lvDataState = StringUtils.toInt(lvRed.getTag());
				if(scrollEnd && lvDataState==1)
				{
					lvRed.setTag(2);
					lvRed_foot_more.setText(R.string.load_ing);
					lvRed_foot_progress.setVisibility(View.VISIBLE);
					//当前pageIndex
					int pageIndex = lvRedSumData/10;
					// Mirrors the tender paging: lvRedSumData / 10 is the next zero-based page.
					loadLvRedData(cguid, pageIndex, lvRedHandler, 3);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lvRed.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}        	
        });
		//红名单下拉刷新
		lvRed.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				loadLvRedData(cguid, 0, lvRedHandler, 2);
			}
		});
	}

	/**
	 * Same list pattern for qualifications, but the loader takes no page index and always fetches
	 * the whole list.
	 */
	private void initTechView(){
    	//资质公示
		lvTech_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvTech_foot_more = (TextView)lvTech_footer.findViewById(R.id.listview_foot_more);
		lvTech_foot_progress = (ProgressBar)lvTech_footer.findViewById(R.id.listview_foot_progress);
		lvTechAdapter = new ListViewTechAdapter(this, lvTechData, R.layout.tech_listview);
		lvTech = (PullToRefreshListView)findViewById(R.id.company_tech_list);
		lvTech.addFooterView(lvTech_footer);
		lvTech.setAdapter(lvTechAdapter);
		lvTech.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 点击头部、底部栏无效
				if(position == 0 || view == lvTech_footer) return;
				
				TextView tvtgclassID = (TextView)view.findViewById(R.id.tech_listitem_tgclassid);				
				TextView tvtechName = (TextView)view.findViewById(R.id.tech_listitem_techname);
				TextView tvttype = (TextView)view.findViewById(R.id.tech_listitem_ttype);

				// The tech row keeps its class ID and type as text; StringUtils.toInt turns them
				// back into ints for the detail screen.
				int tgclassID = StringUtils.toInt(tvtgclassID.getText());
				int ttype = StringUtils.toInt(tvttype.getText());

				String techName = tvtechName.getText().toString();
				UIHelper.showTechRedirect(view.getContext(),tgclassID,ttype,techName);
			}
		});
        lvTech.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				lvTech.onScrollStateChanged(view, scrollState);
				
				//数据为空--不用继续下面代码了
				if(lvTechData.isEmpty()) return;
				
				//判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					if(view.getPositionForView(lvTech_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				
				int lvDataState = StringUtils.toInt(lvTech.getTag());
				if(scrollEnd && lvDataState==1)
				{
					lvTech.setTag(2);
					lvTech_foot_more.setText(R.string.load_ing);
					lvTech_foot_progress.setVisibility(View.VISIBLE);
					// Unlike the other lists, no page index is passed; the request repeats the
					// full-list fetch with action 3.
					loadLvTechData(cguid, lvTechHandler, 3);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lvTech.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}        	
        });
		//资质下拉刷新
		lvTech.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Action 2 on the tech list counts new entries by class ID instead of by guid.
				loadLvTechData(cguid, lvTechHandler, 2);
			}
		});
	}
	
    /**
     * Binds the info fields that getInfoHandler fills once CompanyInfo has loaded.
     */
    private void initInfoView(){
        infoCAddress = (TextView)findViewById(R.id.company_info_caddress);
        infoCIntro = (TextView)findViewById(R.id.company_info_intro);
        infoContact = (TextView)findViewById(R.id.company_info_contact);
        infoCPerson = (TextView)findViewById(R.id.company_info_cperson);
        infoCRegFund = (TextView)findViewById(R.id.company_info_cregfund);
        infoCTel = (TextView)findViewById(R.id.company_info_ctel);
        infoFax = (TextView)findViewById(R.id.company_info_fax);
        infoLegalPhone = (TextView)findViewById(R.id.company_info_legalphone);
        infoLicense = (TextView)findViewById(R.id.company_info_license);
        infoOrgCoad = (TextView)findViewById(R.id.company_info_orgcoad);
        infoProInv = (TextView)findViewById(R.id.company_info_prolnv);
        infoRegAddress = (TextView)findViewById(R.id.company_info_regaddress);
        infoSafeLicense = (TextView)findViewById(R.id.company_info_safelicense);
        infoSetTime = (TextView)findViewById(R.id.company_info_settime);
        infoZipCoad = (TextView)findViewById(R.id.company_info_zipcoad);
    }
    
    /**
     * Builds the handlers, then loads the tenders because screen 0 shows first and no view-change
     * event fires for it.
     */
    private void initData(){
    	//为列表控件绑定数据
        lvTenderHandler = this.getLvHandler(lvTender,lvTenderAdapter,lvTender_foot_more,lvTender_foot_progress,10);
    	lvRedHandler = this.getLvHandler(lvRed,lvRedAdapter,lvRed_foot_more,lvRed_foot_progress,10);
        // The tech handler uses 100 as its full-page size, so a result under 100 marks the list as
        // fully loaded.
        lvTechHandler = this.getLvHandler(lvTech,lvTechAdapter,lvTech_foot_more,lvTech_foot_progress,100);
        infoHandler = this.getInfoHandler();
        tcHandler = this.getTenderCountHandler();
        bcHandler = this.getBlackCountHandler();
        //如果没有登录获取招标信息统计
        if(!appContext.isLogin())
        	loadTenderCountData(cguid,false);	
        // Action 1 is an initial load: it replaces the data and shows no new-data toast.
        loadLvTenderData(cguid, 0, lvTenderHandler, 1);
    }

    //招标登录刷新服务广播
   private boolean loginisRefresh = false;
   
    /**
     * Reacts to login (MSG_WHAT 1) by hiding the count header and to logout (2) by showing it; in
     * both cases loginisRefresh makes the tender screen reload the next time it is shown.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver=new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("net.daldavo.cbijst.action.APP_LOGINPUB"))
			{
	            int loginMsg = intent.getIntExtra("MSG_WHAT",0);
	            if(loginMsg == 1)
	            {
	            	loginisRefresh = true;
	            	tender_heada.setVisibility(View.GONE);
	            }else if(loginMsg==2)
	            {
	            	loginisRefresh = true;
	            	tender_heada.setVisibility(View.VISIBLE);
	            }
	            // Only when the tender screen is current is it reloaded at once, with action 4,
	            // which completes the refresh header without a timestamp.
	            if(mCurSel==0)
	            {
	            	loadLvTenderData(cguid,0,lvTenderHandler,4);
	            	if(loginMsg==2)//退出才刷新统计
	            		loadTenderCountData(cguid,false);
	            }
			}			
		}};
    
    //action: 1.初始化2.下拉刷新3.加载更多4.登录刷新
	protected void loadLvTenderData(final String catalog,final int pageIndex,final Handler handler,final int action)
	{
        // Fetches one page of tenders off the UI thread; AppContext gets isRefresh true only for
        // pull-to-refresh (2) and load-more (3), false for initial (1) and login (4) loads.
        new Thread(){
			public void run() {
				Message msg = new Message();
				boolean isRefresh = false;
				if(action == 2 || action == 3)
			    	isRefresh = true;				
				try {
					TenderList list = appContext.getTenderList(CompanyDetail.this,catalog, pageIndex, isRefresh);
					// A successful result puts the page's item count in what; getLvHandler
					// compares it with the page size to decide whether more pages remain.
					msg.what = list.getPageSize();
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;//通知handler当前操作
				msg.arg2 = 1;//1.招标2.黑名单3.红名单4.资质
				// The message is sent only if cguid is still the same String object that started
				// this request.
				if(CompanyDetail.this.cguid==catalog)
					handler.sendMessage(msg);
			}
		}.start();
	}

    //招标信息统计
    private void  loadTenderCountData(final String catalog,final boolean isRefresh) {
        // Fetches the old and new tender totals shown in the logged-out header; the result always
        // goes to tcHandler.
        new Thread(){
			public void run() {
				Message msg = new Message();
		        try {
		        	Notice notice = appContext.getTenderCount(catalog,isRefresh);
		            msg.what = 1;
		            msg.obj = notice;
				} catch (AppException e) {
					e.printStackTrace();
		            msg.what = -1;
		            msg.obj = e;
				}
				// what is 1 with a Notice on success, or -1 with the AppException on failure.
				tcHandler.sendMessage(msg);
			}
        }.start();
    }
	
    //招标统计显示
    private Handler getTenderCountHandler()
    {
        // Writes both totals into the header on success; otherwise the exception in obj shows its
        // own toast.
        return new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.obj != null) {
                    Notice tcnotice = (Notice)msg.obj;
                    tenderAgoCount.setText(String.format("(共%d条)", tcnotice.getAgoCount()));
                    tenderNewCount.setText(String.format("(共%d条)", tcnotice.getNewCount()));
                } else if(msg.obj != null) {
                    ((AppException)msg.obj).makeToast(CompanyDetail.this);
                }
            }
        };
    }
    
    //加载黑名单统计
    private void  loadBlackCountData(final String catalog,final boolean isRefresh) {
        // Same shape as the tender count loader, but reports to bcHandler.
        new Thread(){
            public void run() {
                Message msg = new Message();
                try {
                	Notice notice = appContext.getBlackCount(catalog,isRefresh);
                    msg.what = 1;
                    msg.obj = notice;
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                bcHandler.sendMessage(msg);
            }
        }.start();
    }
    
    //黑名单统计显示
    private Handler getBlackCountHandler()
    {
        return new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.obj != null) {
                    Notice bcnotice = (Notice)msg.obj;
                    blackAgoCount.setText(String.format("(共%d条)", bcnotice.getAgoCount()));
                    blackNewCount.setText(String.format("(共%d条)", bcnotice.getNewCount()));
                } else if(msg.obj != null) {
                    ((AppException)msg.obj).makeToast(CompanyDetail.this);
                }
            }
        };
    }

    
	/**
	 * Same as the tender loader but calls getBlackList and tags the message with type 2.
	 */
	protected void loadLvBlackData(final String catalog,final int pageIndex,final Handler handler,final int action)
	{
        new Thread(){
			public void run() {
				Message msg = new Message();
				boolean isRefresh = false;
				if(action == 2 || action == 3)
			    	isRefresh = true;
				try {
					BlackList list = appContext.getBlackList(CompanyDetail.this,catalog, pageIndex, isRefresh);
					msg.what = list.getPageSize();
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;//通知handler当前操作
				msg.arg2 = 2;//黑名单
				if(CompanyDetail.this.cguid==catalog)
					handler.sendMessage(msg);
			}
		}.start();
	}
	
    /**
     * Same as the tender loader but fetches red-list rows and tags the message with type 3.
     */
    protected void loadLvRedData(final String catalog,final int pageIndex,final Handler handler,final int action)
	{
        new Thread(){
			public void run() {
				Message msg = new Message();
				boolean isRefresh = false;
				if(action == 2 || action == 3)
			    	isRefresh = true;				
				try {
					RedList list = appContext.getRedList(catalog, pageIndex, isRefresh);
					msg.what = list.getPageSize();
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;//通知handler当前操作
				msg.arg2 = 3;//红名单
				if(CompanyDetail.this.cguid==catalog)
					handler.sendMessage(msg);
			}
		}.start();
	}
    
    /**
     * Fetches the whole qualification list for the company; type 4 in arg2 selects the tech branch
     * in handleLvData.
     */
    protected void loadLvTechData(final String catalog,final Handler handler,final int action)
	{
        new Thread(){
			public void run() {
				Message msg = new Message();
				boolean isRefresh = false;
				if(action == 2 || action == 3)
			    	isRefresh = true;				
				try {
					TechList list = appContext.getTechList(catalog, isRefresh);
					msg.what = list.getPageSize();
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;//通知handler当前操作
				msg.arg2 = 4;//资质
				if(CompanyDetail.this.cguid==catalog)
					handler.sendMessage(msg);
			}
		}.start();
	}
    

    /**
     * Closes the progress dialog first, so it goes away on success and on failure.
     */
    private Handler getInfoHandler()
    {
        return new Handler() {
            public void handleMessage(Message msg) {
                if (mProDialog!= null) {
                    mProDialog.dismiss();
                }
                if (msg.what == 1 && msg.obj != null) {
                   // Stored in the field so the info screen does not fetch again on later visits.
                   company = (CompanyInfo)msg.obj;
                   infoCAddress.setText(company.getcAddress());
                   infoCIntro.setText(company.getcIntro());
                   infoContact.setText(company.getContact());
                   infoCPerson.setText(company.getcPerson());
                   infoCRegFund.setText(company.getcRegFund());
                   infoCTel.setText(company.getcTel());
                   infoFax.setText(company.getFax());
                   infoLegalPhone.setText(company.getLegalPhone());
                   infoLicense.setText(company.getLicense());
                   infoOrgCoad.setText(company.getOrgCoad());
                   infoProInv.setText(company.getProInv());
                   infoRegAddress.setText(company.getRegAddress());
                   infoSafeLicense.setText(company.getSafeLicense());
                   infoSetTime.setText(company.getSetTime());
                   infoZipCoad.setText(company.getZipCoad());
               } else if(msg.obj != null) {
                    ((AppException)msg.obj).makeToast(CompanyDetail.this);
                }
            }
        };
    }
    
    private void loadInfoData(final String catalog,final boolean isRefresh) {
        // The dialog is indeterminate and cancelable, and infoHandler dismisses it when the result
        // arrives.
        mProDialog = ProgressDialog.show(this, null, "正在加载，请稍后...", true, true);
        mProDialog.show();
        // what is 1 with the CompanyInfo on success, or -1 with the AppException on failure.
        new Thread(){
            public void run() {
                Message msg = new Message();
                try {
                    CompanyInfo company = appContext.getCompanyInfo(catalog,isRefresh);
                    msg.what = 1;
                    msg.obj = company;
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                infoHandler.sendMessage(msg);
            }
        }.start();
    }

    
    //列表数据处理, tag: 1.可加载更多2.加载中3.已全部加载4.无数据
    private Handler getLvHandler(final PullToRefreshListView lv,final BaseAdapter adapter,final TextView more,final ProgressBar progress,final int pageSize)
    {
    	// Shared by the tender, red and tech lists; everything specific to a list comes from the
    	// final parameters, and the data changes are delegated to handleLvData.
    	return new Handler(){
            public void handleMessage(Message msg) {
            	// A non-negative what is an item count; handleLvData updates the data before the
            	// adapter is told to redraw.
            	if(msg.what >= 0)
            	{//access the web service successfully	
                	handleLvData(msg.what, msg.obj, msg.arg2,msg.arg1);
            		// For example, with pageSize 10, a page of 7 sets state 3 and the "all loaded"
            		// footer, while a page of exactly 10 sets state 1 so scrolling can fetch more.
            		if(msg.what < pageSize)
            		{
            			lv.setTag(3);
            			adapter.notifyDataSetChanged();
            			more.setText(R.string.load_full);
            		}
                	else if(msg.what == pageSize)
                	{
                		lv.setTag(1);
                		adapter.notifyDataSetChanged();
            			more.setText(R.string.load_more);
                	}
            	}else if(msg.what == -1)//access web service unsuccessfully
            	{
            		// After an error the state returns to 1, so the next scroll to the footer
            		// retries the request.
            		lv.setTag(1);
            		more.setText(R.string.load_error);
            		((AppException)msg.obj).makeToast(CompanyDetail.this);
            	}
            	// Checked last, so an empty list ends in state 4 with the empty text, overriding
            	// the states set above.
            	if(adapter.getCount()==0)
            	{
            		lv.setTag(4);
            		more.setText(R.string.load_empty);
            	}
            	progress.setVisibility(View.GONE);
            	// Actions 2 and 4 started from the pull-down header, so it is closed and the list
            	// scrolled to the top; action 2 also stamps the current time on the refresh label.
            	if(msg.arg1==2)
            	{
            		lv.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
            		lv.setSelection(0);
            	}else if(msg.arg1==4)
            	{
            		lv.onRefreshComplete();
            		lv.setSelection(0);
            	}
            }
    	};
    }
    
	/**
	 * Applies one loaded result to the matching data list: objtype picks the list (1 tenders, 3
	 * red, 4 tech, 2 does nothing) and actiontype decides between replacing and appending.
	 */
	private void handleLvData(int what, Object obj,int objtype, int actiontype) {
		// A null payload, as on a failed load, leaves every list unchanged.
		if(obj == null)
			return;		
		// Actions 1, 2 and 4 replace the whole list; action 3 appends one page.
		switch (actiontype) {
		case 1:
		case 2:
		case 4:
			int newdata = 0;
			switch(objtype)
			{
			case 1:
				TenderList tlist = (TenderList)obj;
				// A replacing load restarts paging from this page's size, so the next load-more
				// asks for page size / 10.
				lvTenderSumData = what;
				if(actiontype == 2)
				{
					// Counts rows whose guid is not yet shown; for example, old rows A and B with
					// fresh rows A, C and D give newdata 2.
					if(lvTenderData.size() > 0)
					{
						for(Tender tender1 : tlist.getTenderList())
						{
							boolean b = false;
							for(Tender tender2 : lvTenderData)
							{
								if(tender1.getRtbGuid().equals(tender2.getRtbGuid()))
								{
									b = true;
									break;
								}
							}
							if(!b) newdata++;
						}
					}
					else
						newdata = what;
				}
				// The count above must be taken before this clear, because it compares against the
				// old contents.
				lvTenderData.clear();//先清除原有数据
				lvTenderData.addAll(tlist.getTenderList());
				break;
			case 2:
				break;
			case 3:
				RedList rlist = (RedList)obj;
				// Same replace-and-count logic as tenders, for the red list and its running total.
				lvRedSumData = what;
				if(actiontype == 2)
				{
					if(lvRedData.size() > 0)
					{
						for(Red red1 : rlist.getRedList())
						{
							boolean b = false;
							for(Red red2 : lvRedData)
							{
								if(red1.getRtbGuid().equals(red2.getRtbGuid()))
								{
									b = true;
									break;
								}
							}
							if(!b) newdata++;
						}
					}
					else
						newdata = what;
				}
				lvRedData.clear();//先清除原有数据
				lvRedData.addAll(rlist.getRedList());
				break;
			case 4:
				TechList thlist = (TechList)obj;
				if(actiontype == 2)
				{
					if(lvTechData.size() > 0)
					{
						for(Tech tech1 : thlist.getTechList())
						{
							boolean b = false;
							for(Tech tech2 : lvTechData)
							{
								// Tech entries are matched by their int class ID rather than by
								// guid.
								if(tech1.getTgclassID()==tech2.getTgclassID())
								{
									b = true;
									break;
								}
							}
							if(!b) newdata++;
						}
					}
					else
						newdata = what;
				}
				lvTechData.clear();//先清除原有数据
				lvTechData.addAll(thlist.getTechList());
				break;
			}
			// Only pull-to-refresh shows a toast: the number of unseen rows, with sound per the
			// app setting, or a silent "nothing new" message.
			if(actiontype == 2){
				if(newdata > 0)
		    	{//Toast提示新加载数据
		    		NewDataToast.makeText(this, getString(R.string.new_data_toast_message, newdata),
		    				appContext.isAppSound()).show();
		    	}
		    	else
		    	{
		    		NewDataToast.makeText(this, getString(R.string.new_data_toast_none), false).show();
		    	}
			}
			break;
		// Appending: rows whose guid already appears are skipped, so a page that overlaps rows
		// already shown adds only the new ones.
		case 3:
			//分页更多追加
			switch(objtype)
			{
			case 1:
				TenderList tlist = (TenderList)obj;
				// Adds the page's full count, duplicates included, so the next page index keeps
				// advancing.
				lvTenderSumData += what;
				if(lvTenderData.size() > 0)
				{
					for(Tender tender1 : tlist.getTenderList())
					{
						boolean b = false;
						for(Tender tender2 : lvTenderData)
						{
							if(tender1.getRtbGuid().equals(tender2.getRtbGuid()))
							{
								b = true;
								break;
							}
						}
						if(!b) lvTenderData.add(tender1);
					}
				}
				else
					lvTenderData.addAll(tlist.getTenderList());
				break;
			case 2:
				break;
			case 3:
				RedList rlist = (RedList)obj;
				lvRedSumData += what;
				if(lvRedData.size() > 0)
				{
					for(Red red1 : rlist.getRedList())
					{
						boolean b = false;
						for(Red red2 : lvRedData)
						{
							if(red1.getRtbGuid().equals(red2.getRtbGuid()))
							{
								b = true;
								break;
							}
						}
						if(!b) lvRedData.add(red1);
					}
				}
				else
					lvRedData.addAll(rlist.getRedList());
				break;
			// Tech data and type 2 are not appended here.
			default:
				break;
			}
			break;
		}
	}

    /**
     * Each menu button scrolls to its screen; the order differs from the button order: red is 1,
     * tech 2, info 3, black 4.
     */
    private void initMenu(){
        btntender = (Button)findViewById(R.id.btn_company_content_tender);
        btnblack = (Button)findViewById(R.id.btn_company_content_black);
        btnred = (Button)findViewById(R.id.btn_company_content_red);
        btntech = (Button)findViewById(R.id.btn_company_content_tech);
        btninfo = (Button)findViewById(R.id.btn_company_content_info);
        
        btntender.setOnClickListener(new View.OnClickListener() {
			
            @Override
            public void onClick(View v) {
            	mScrollLayout.scrollToScreen(0);       			
            }
        });
        btnred.setOnClickListener(new View.OnClickListener() {
			
            @Override
            public void onClick(View v) {
            	mScrollLayout.scrollToScreen(1);       			
            }
        });
        btntech.setOnClickListener(new View.OnClickListener() {
			
            @Override
            public void onClick(View v) {
            	mScrollLayout.scrollToScreen(2);       			
            }
        });  
        btninfo.setOnClickListener(new View.OnClickListener() {
			
            @Override
            public void onClick(View v) {
            	mScrollLayout.scrollToScreen(3);
            }
        });   
        btnblack.setOnClickListener(new View.OnClickListener() {
			
            @Override
            public void onClick(View v) {
            	mScrollLayout.scrollToScreen(4);
            }
        }); 
    }
    
	/**
	 * Loads each screen's data lazily when it is shown, then moves the disabled state to its menu
	 * button.
	 */
	private void initPageScroll(){
        mScrollLayout = (ScrollLayout) findViewById(R.id.company_scrolllayout);
        mScrollLayout.SetOnViewChangeListener(new ScrollLayout.OnViewChangeListener() {
			
			@Override
			public void OnViewChange(int viewIndex) {
				switch(viewIndex)
				{
				case 0:
					if(lvTender.getVisibility()==View.VISIBLE)
					{
						// Reloads tenders when none are loaded or after a login change, and
						// refreshes the header counts while logged out; clearing the flag stops a
						// second reload on the next visit.
						if(lvTenderData.isEmpty() || loginisRefresh)
						{	
							loadLvTenderData(cguid, 0, lvTenderHandler, 1);
				            //如果没有登录获取招标信息统计,刷新
				            if(!appContext.isLogin())
				            	loadTenderCountData(cguid,true);	
							loginisRefresh = false;//初始化状态刷新
						}
					}
					break;
				case 1:
					if(lvRed.getVisibility()==View.VISIBLE)
					{
						// Red and tech lists load only while empty, so pull-to-refresh is the way
						// to update them later.
						if(lvRedData.isEmpty())
							loadLvRedData(cguid,0, lvRedHandler, 1);
					}
					break;
				case 2:
					if(lvTech.getVisibility()==View.VISIBLE)
					{
						if(lvTechData.isEmpty())
							loadLvTechData(cguid, lvTechHandler, 1);
					}
					break;
				case 3:
					// Screen 4 has no case, so showing it starts no request.
					if(company==null)
						loadInfoData(cguid,false);
					break;
				}
				// Runs for every screen, including ones that loaded nothing.
				setCurPoint(viewIndex);				
			}
		});       
        
    }
	
	/**
	 * Marks the current screen by disabling its button and re-enabling the previous one's.
	 */
	private void setCurPoint(int index)
	{
		// An index outside 0 to 4, or the current index, changes nothing; at startup both are 0,
		// so showing screen 0 leaves every button enabled.
		if (index < 0 || index > mViewCount - 1 || mCurSel == index){
			return;
		}
		switch(index)
		{
		case 0:
			btntender.setEnabled(false);
			break;
		case 1:
			btnred.setEnabled(false);			
			break;
		case 2:
			btntech.setEnabled(false);
			break;
		case 3:
			btninfo.setEnabled(false);
			break;
		case 4:
			btnblack.setEnabled(false);
			break;
		}
		// mCurSel still holds the old index here; it is updated only after its button has been
		// re-enabled.
		switch(mCurSel)
		{
		case 0:
			btntender.setEnabled(true);
			break;
		case 1:
			btnred.setEnabled(true);			
			break;
		case 2:
			btntech.setEnabled(true);
			break;
		case 3:
			btninfo.setEnabled(true);
			break;
		case 4:
			btnblack.setEnabled(true);
			break;
		}
		mCurSel = index;
	}
}
