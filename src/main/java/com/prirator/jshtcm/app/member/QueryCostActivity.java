/*
 * Shows a patient's unpaid and paid charge bills for the visit named by the intent's
 * "registerflow" extra, and pays a selected unpaid bill through the UnionPay plugin. Bills load in
 * the background through requestData. It fills the two lists, hands them to the expandable-list
 * adapter, and then lets whatToShowInExLV set the pay button and empty hint for the tab held in
 * pageflag. Payment runs as a chain. The pay button picks the checked unpaid group, requestPay
 * gets a transaction number from the server and stores it in orderNo, and startUPPay opens the
 * plugin. onActivityResult then asks the server for the outcome, shows a result dialog and, on
 * success, reloads the bills.
 */
package com.prirator.jshtcm.app.member;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.dev.app.App;
import com.prirator.dev.app.Async;
import com.prirator.jshtcm.Api;
import com.prirator.jshtcm.JshtcmApp;
import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.AsyncHandler;
import com.prirator.jshtcm.app.member.view.QueryCostActivityExpandListAdapter;
import com.prirator.jshtcm.app.shared.bean.OrderInfo;
import com.prirator.jshtcm.app.shared.bean.PayItemAttachDetail;
import com.prirator.jshtcm.app.shared.bean.PayItemDetail;
import com.prirator.jshtcm.app.shared.bean.PayResult;
import com.prirator.jshtcm.app.shared.bean.PayedDetail;
import com.prirator.jshtcm.app.shared.bean.QueryCostExLVGroupHeader;
import com.prirator.jshtcm.app.shared.bean.QueryCostResult;
import com.prirator.jshtcm.app.shared.bean.RequestPayResult;
import com.prirator.jshtcm.app.shared.bean.Response;
import com.prirator.jshtcm.app.shared.bean.UnPayDetail;
import com.prirator.jshtcm.app.shared.bean.User;
import com.prirator.jshtcm.app.shared.manager.SharedPreferenceManager;
import com.prirator.jshtcm.util.Util;
import com.prirator.thridparty.com.pulltorefresh.PullToRefreshBase;
import com.prirator.thridparty.com.pulltorefresh.PullToRefreshExpandableListView;
import com.unionpay.UPPayAssistEx;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.util.functions.Func0;

/**
 * 查询缴费
 */
public class QueryCostActivity<T> extends BaseMActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener {

    /**
     * Built once in initView while both lists are still null. Later loads replace its data through
     * setAdapterData and its tab through setPageFlag, and the pay button reads its
     * unpayGroupHeaderList to find the checked bill.
     */
    private QueryCostActivityExpandListAdapter<T> adapter;
    private PullToRefreshExpandableListView mListView;
    private RelativeLayout rl_pay_point;
    private View hv;
    /**
     * Preference key under which dismissal of the payment tip is stored; initView reads it and the
     * tip's click handler writes true.
     */
    private static final String IKNOW = "iknow";
    private boolean iknow = false;
    private TextView tvIKnow;

    /**
     * Selected tab: 0 shows unpaid bills with the pay button, 1 shows paid bills without it.
     * whatToShowInExLV and the tab listener both branch on it, and the adapter is kept in step
     * through setPageFlag.
     */
    private int pageflag = 0;
    private RadioGroup tabRg;
    private Button payB;
    /**
     * Both lists are null before the first answer, during every reload and after a failed request,
     * so each reader checks null as well as size.
     */
    private ArrayList<PayedDetail> paymentBody;
    private ArrayList<UnPayDetail> unPaymentBody;
    /**
     * Set together with user on each pay-button press and read by the background call in
     * requestPay. Both are cleared first so an earlier press cannot carry into a new one.
     */
    private String payBillNo = null;
    private User user = null;
    private LinearLayout nodata_hv = null;
    private TextView nodatahint_tv = null;

    /**
     * Taken from the launching intent and sent with every bill query; it stays null when the extra
     * is absent.
     */
    private String registerFlow;
    /**
     * Seconds allowed for each payment-related server call before Async.start gives up and the
     * handler's onError runs.
     */
    private static final int timeout = 30;


    private OrderInfo order;
    /**
     * Transaction number returned by requestPay. startUPPay passes it to the plugin and
     * requestPayRequest sends it back to ask for the outcome, so it must stay set until
     * onActivityResult.
     */
    private String orderNo;

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    refreshViews();
                    refreshComplete();
                    Toast.makeText(QueryCostActivity.this, "刷新成功", Toast.LENGTH_LONG)
                            .show();
                    break;
                case 1:
                    refreshComplete();
                    Toast.makeText(QueryCostActivity.this, String.valueOf(msg.obj), Toast.LENGTH_LONG)
                            .show();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_querycost);
        // initView must run before initData, because the first requestData immediately touches
        // payB, nodata_hv and adapter, which initView creates.
        initView();
        initData();
    }

    /**
     * 测试数据
     */
    public void MyTestData() {
        //ExpandableListView数据
        unPaymentBody = new ArrayList<UnPayDetail>();
        for (int i = 0; i < 5; i++) {
            UnPayDetail unpayItem = new UnPayDetail();
            unpayItem.setPreNo("未交费划价单" + i);
            unpayItem.setDepartmentName("未交费科室" + i);
            unpayItem.setExpertName("未交费专家名" + i);
            unpayItem.setDiagnoseName("未交费诊断" + i);
            unpayItem.setItem2(null);
            ArrayList<PayItemDetail> itemChilds = new ArrayList<PayItemDetail>();
            for (int j = 0; j < i + 1; j++) {
                PayItemDetail itemChild = new PayItemDetail();
                itemChild.setItemClass("类别" + j % 2);
                itemChild.setItemName("名称" + j);
                itemChild.setItemSpec("规格" + j);
                itemChild.setItemAmount("数量" + j);
                itemChild.setItemUnit("单位" + j);
                itemChild.setItemPrice("单价" + j);
                itemChild.setItemCharges("总价" + j);
                itemChilds.add(itemChild);
            }
            unpayItem.setItem1(itemChilds);
            unPaymentBody.add(unpayItem);
        }
        //ExpandableListView数据
        paymentBody = new ArrayList<PayedDetail>();
        for (int i = 0; i < 3; i++) {
            PayedDetail payItem = new PayedDetail();
            payItem.setPreNo("划价单" + i);
            payItem.setDepartmentName("科室" + i);
            payItem.setExpertName("专家名" + i);
            payItem.setDiagnoseName("诊断" + i);
            ArrayList<PayItemAttachDetail> attachHeads = new ArrayList<PayItemAttachDetail>();
            for (int j = 0; j < i + 1; j++) {
                PayItemAttachDetail attachHead = new PayItemAttachDetail();
                attachHead.setDupInvoiceCode("副联编号" + j);
                attachHead.setDupInvoiceName("副联名称" + j);
                attachHead.setExcDeptId("副联显示执行科室ID" + j);
                attachHead.setExcDeptName("副联显示执行科室名称" + j);
                attachHead.setPrice("副联显示价格" + j);
                attachHead.setFlow(" 副联排序号" + j);
                attachHead.setWindowNo("执行地点" + j);
                attachHeads.add(attachHead);
            }
            payItem.setItem2(attachHeads);
            ArrayList<PayItemDetail> itemChilds = new ArrayList<PayItemDetail>();
            for (int j = 0; j < i + 1; j++) {
                PayItemDetail itemChild = new PayItemDetail();
                itemChild.setItemClass("项目类别" + j % 2);
                itemChild.setItemName("项目名称" + j);
                itemChild.setItemSpec("项目规格" + j);
                itemChild.setItemAmount("项目数量" + j);
                itemChild.setItemUnit("单位名" + j);
                itemChild.setItemPrice("单价" + j);
                itemChild.setItemCharges("总价" + j);
                itemChilds.add(itemChild);
            }
            payItem.setItem1(itemChilds);
            paymentBody.add(payItem);
        }
        nodata_hv.setVisibility(View.GONE);
        adapter.setAdapterData(unPaymentBody, paymentBody);
        adapter.notifyDataSetChanged();
        adapter.refreshPage();
    }

    /**
     * 根据请求到的数据确定显示的信息
     */
    private void whatToShowInExLV(boolean isBeforRequestData) {
        // Before a request, both the pay button and the empty hint are hidden, so neither shows a
        // stale state while the lists are null.
        if (isBeforRequestData) {
            payB.setVisibility(View.GONE);
            nodata_hv.setVisibility(View.GONE);
            return;
        }

        if (pageflag == 0) {  //选中待缴费
            // Example: a successful answer with zero unpaid bills and two paid ones shows the hint
            // on this tab and the two bills on the other.
            if (unPaymentBody == null || unPaymentBody.size() == 0) {
                payB.setVisibility(View.GONE);
                nodata_hv.setVisibility(View.VISIBLE);
                nodatahint_tv.setText("暂无待缴费数据");
            } else {
                payB.setVisibility(View.VISIBLE);
                nodata_hv.setVisibility(View.GONE);
            }

        } else if (pageflag == 1) {
            // Paid bills are not payable, so the button is hidden on this tab whatever the data.
            payB.setVisibility(View.GONE);
            if (paymentBody == null || paymentBody.size() == 0) {
                nodata_hv.setVisibility(View.VISIBLE);
                nodatahint_tv.setText("暂无缴费数据");

            } else {
                nodata_hv.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 请求数据
     */
    private void requestData(final boolean showDialog) {
        // Only the first load shows a blocking progress dialog; pull-to-refresh passes false and
        // relies on the list's own indicator.
        if (showDialog) showProgressDialog("数据加载中，请稍后...");
        // Clearing first means a failed or non-success answer leaves both lists null, so the
        // adapter is emptied and the hint shows instead of old bills.
        unPaymentBody = null;
        paymentBody = null;
        whatToShowInExLV(true);
        async(new Func0<Response<QueryCostResult>>() {
            @Override
            public Response<QueryCostResult> call() {
                Api api = require(Api.class);
                return api.get(Api.ServiceApi.class).getMyCostResult("13102", registerFlow, JshtcmApp.Version);
            }
        }).subscribe(new AsyncHandler<Response<QueryCostResult>>() {
            @Override
            public void onNext(Response<QueryCostResult> arg0) {
                if (showDialog) dismissProgressDialog();
                // Only response code 1 fills the lists; any other code is logged and falls through
                // with the nulls set above.
                if (arg0.getRspCode() == 1) {
                    unPaymentBody = arg0.getRspData().getUnPaymentBody();
                    paymentBody = arg0.getRspData().getPaymentBody();
                    Log.i("my", "arg0.getRspCode()=" + arg0.getRspCode()
                            + "   arg0.getRspMsg()= " + arg0.getRspMsg() + "    arg0.getRspData().getUnPaymentBody()=" + arg0.getRspData().getUnPaymentBody() + "\t arg0.getRspData().getPaymentBody()=" + arg0.getRspData().getPaymentBody());
                } else {
                    Log.w("my", "arg0.getRspCode()=" + arg0.getRspCode()
                            + "   arg0.getRspMsg()= " + arg0.getRspMsg() + "    arg0.getRspData()=" + arg0.getRspData());
                }

                // Runs for every answer, successful or not, so the list and button state follow
                // the latest request.
                adapter.setAdapterData(unPaymentBody, paymentBody);
                adapter.notifyDataSetChanged();
                adapter.refreshPage();
                whatToShowInExLV(false);
            }

            @Override
            public void onError(Throwable arg0) {
                super.onError(arg0);
                // On a network error the adapter gets the nulls set at the start, which empties
                // the list. The toast text differs depending on whether the call came from the
                // first load or from a pull refresh.
                adapter.setAdapterData(unPaymentBody, paymentBody);
                adapter.notifyDataSetChanged();
                adapter.refreshPage();
                whatToShowInExLV(false);
                if (showDialog) {
                    dismissProgressDialog();
                    Toast.makeText(QueryCostActivity.this, R.string.network_error2, Toast.LENGTH_LONG).show();
                } else {
                    refreshComplete();
                    Toast.makeText(QueryCostActivity.this, R.string.network_error3, Toast.LENGTH_LONG).show();
                }
                Log.e("my", "Erro: arg0.getMessage()= " + arg0.getMessage());
            }
        });
    }


    /**
     * 初始化数据
     */
    public void initData() {
        // Without the extra, registerFlow stays null and the request is still sent.
        Intent mIntent = getIntent();
        if (mIntent.hasExtra("registerflow"))
            registerFlow = mIntent.getStringExtra("registerflow");
        requestData(true);
    }

    @Override
    @SuppressLint("NewApi")
    protected void initView() {
        super.initView();
        rl_pay_point = (RelativeLayout) findViewById(R.id.i_know_ll);
        tvIKnow = (TextView) findViewById(R.id.tvIKonw);
        tvIKnow.setOnClickListener(this);
        // Once the tip has been dismissed it stays hidden on later visits, because the flag is
        // read here from shared preferences.
        iknow = SharedPreferenceManager.getInstance().getBoolean(IKNOW, false);
        if (iknow) {
            rl_pay_point.setVisibility(View.GONE);
        }

        tabRg = (RadioGroup) findViewById(R.id.querycostactivity_exlv_rg);
        mListView = (PullToRefreshExpandableListView) findViewById(R.id.pullExlistView);
        mListView.setOnRefreshListener(this);

        //添加nodata_hv（无显示数据是显示）
        hv = LayoutInflater.from(this).inflate(R.layout.querycostactivity_nodatahint_view, null);
        // The no-data hint is inflated without a parent and attached as a list footer, so it
        // scrolls with the list; later code changes only its visibility and text.
        nodata_hv = (LinearLayout) hv.findViewById(R.id.querycosta_nodatahint_ll);
        nodatahint_tv = (TextView) hv.findViewById(R.id.nodatahint_tv);
        mListView.getRefreshableView().addFooterView(nodata_hv);
        // Both lists are still null here, so the adapter starts empty on the unpaid tab.
        adapter = new QueryCostActivityExpandListAdapter<T>(this, unPaymentBody, paymentBody, pageflag);
        mListView.getRefreshableView().setAdapter(adapter);
        mListView.getRefreshableView().setGroupIndicator(null);
        // The adapter decides when a group's extra part is shown, and this listener mirrors that
        // by expanding or collapsing the same group in the list view.
        adapter.setOnExtraSelectListener(new QueryCostActivityExpandListAdapter.OnExtraSelectListener() {
            @Override
            public void onExtraSelect(int position, boolean showflag) {
                if (showflag)
                    ((ExpandableListView) mListView.getRefreshableView()).expandGroup(position);
                else
                    ((ExpandableListView) mListView.getRefreshableView()).collapseGroup(position);
            }
        });
        mListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves child clicks unconsumed, so the list's default handling
                // still runs.
                return false;
            }
        });
        tabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.test1:    //点击待缴费
                        // Switching tabs reuses the lists already loaded and sends no new request;
                        // the pageflag check skips the switch when the same tab is reported again.
                        if (pageflag != 0 && adapter != null) {   //切换
                            pageflag = 0;
                            adapter.setPageFlag(pageflag);
                            if (unPaymentBody == null || unPaymentBody.size() == 0) {
                                nodata_hv.setVisibility(View.VISIBLE);
                                nodatahint_tv.setText("暂无待缴费数据");
                            } else {
                                nodata_hv.setVisibility(View.GONE);
                                payB.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case R.id.test2:
                        if (pageflag != 1 && adapter != null) {
                            pageflag = 1;
                            adapter.setPageFlag(pageflag);
                            payB.setVisibility(View.GONE);
                            if (paymentBody == null || paymentBody.size() == 0) {
                                nodata_hv.setVisibility(View.VISIBLE);
                                nodatahint_tv.setText("暂无缴费数据");
                            } else {
                                nodata_hv.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
                //重新对listview进行布局
                adapter.notifyDataSetChanged();
                // Runs on every checked change, even one that did not switch tabs, so the list is
                // re-laid out for the current page.
                adapter.refreshPage();
            }
        });
        // payB is looked up after the tab listener is registered. That listener reads it only when
        // a tab changes, which happens after initView has finished.
        payB = (Button) findViewById(R.id.pay_b);
        payB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	//实现支付功能
                payBillNo = null;
                user = null;
                // With no unpaid groups the press does nothing, not even a toast.
                if (adapter != null && adapter.unpayGroupHeaderList.size() > 0) {
                    // If several groups are checked, the last one in list order wins. With groups
                    // A, B and C where A and C are checked, payBillNo ends as C's order number.
                    for (QueryCostExLVGroupHeader group : adapter.unpayGroupHeaderList) {
                        if (group.isCheck())
                            payBillNo = group.getOrderNo();
                    }

                    // A logged-out user leaves user null, which is reported below with the same
                    // message as having no bill selected.
                    if (Account.current.isLogin()) {
                        user = Account.current.getUser();
                    }

                    if (payBillNo == null || user == null) {
                        Toast.makeText(QueryCostActivity.this, "请选择支付项目", Toast.LENGTH_LONG).show();
                    } else
                        requestPay();
                }
            }
        });
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        tvTitle.setText(R.string.query_cost);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvIKonw:
                rl_pay_point.setVisibility(View.GONE);
                SharedPreferenceManager.getInstance().putBoolean(IKNOW, true);
                break;

            default:
                break;
        }
    }

    @Override
    protected void exit() {
        // Leaving closes the activity without setting a result here.
        finish();
    }

    public void refreshViews() {
    }

    private void refreshComplete() {
    }

    /**
     * 前台订单请求
     */
    private void requestPay() {
        // The dialog stays up until the server answers or the timeout elapses; both handler paths
        // dismiss it.
        showProgressDialog("数据加载中，请稍后...");
        Async.start(new Func0<Response<RequestPayResult>>() {
            @Override
            public Response<RequestPayResult> call() {
                Api api = App.current().require(Api.class);
                // user is non-null here because the pay button calls requestPay only when both it
                // and payBillNo are set.
                return api.get(Api.ServiceApi.class)
                        .requestPayForItem("13102", payBillNo, "01", user.getIdNo());
            }
        }, timeout, TimeUnit.SECONDS).subscribe(new AsyncHandler<Response<RequestPayResult>>() {
            @Override
            public void onNext(Response<RequestPayResult> arg0) {
                dismissProgressDialog();
                if (arg0.getRspCode() == 1) {
                    // The returned receipt stream number becomes orderNo, which both the payment
                    // plugin and the later result query use.
                    orderNo = arg0.getRspData().getRcptStreamNo();
                    startUPPay();
                } else {
                    Toast.makeText(QueryCostActivity.this, arg0.getRspMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable arg0) {
                dismissProgressDialog();
                Log.i("my", String.valueOf(arg0.getMessage()));
                Toast.makeText(QueryCostActivity.this, R.string.network_error3, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 执行交易操作
     */
    private void startUPPay() {
        String TN_Test = orderNo;
        // 银联APP的接入模式，01：代表银行测试环境 00：代表银联正式环境
        String MODE = "00";
        // The plugin's payment outcome arrives later through onActivityResult, not through ret. A
        // return of -1 leads to the plugin install flow instead of a payment.
        int ret = UPPayAssistEx.startPay(QueryCostActivity.this, null, null, TN_Test, MODE);
        if (ret == -1) {
            // 用户尚未安装客户端插件
            UPPayAssistEx.installUPPayPlugin(QueryCostActivity.this);
        }

    }
    
    /**
     * 后台交易结果
     */
    private void requestPayRequest() {
        showProgressDialog("数据加载中，请稍后...");
        Async.start(new Func0<Response<PayResult>>() {
            @Override
            public Response<PayResult> call() {
                Api api = App.current().require(Api.class);
                return api.get(Api.ServiceApi.class).getPayForItemResult("13102",orderNo);
            }
        }, timeout, TimeUnit.SECONDS).subscribe(new AsyncHandler<Response<PayResult>>() {
            @Override
            public void onNext(Response<PayResult> arg0) {
                dismissProgressDialog();
                // Code 1 shows the success dialog. Any other code shows the failure dialog with
                // the server's message, while network errors only show a toast.
                if (arg0.getRspCode() == 1) {
                    Log.i("my", arg0.getRspMsg());
                    showSuccessDialog(arg0.getRspData());

                    // On success the bills are reloaded with the progress dialog, so both tabs
                    // show the server's state after payment.
                    requestData(true);
                } else {
                	showFailureDialog(arg0.getRspMsg());
                }
            }

            @Override
            public void onError(Throwable arg0) {
                dismissProgressDialog();
                Log.i("my", String.valueOf(arg0.getMessage()));
                Toast.makeText(QueryCostActivity.this, R.string.network_error3, Toast.LENGTH_LONG).show();
            }
        });
    }
    
    /**
     * 支付结果成功的跳转显示页面
     * @param result 后台返回的支付结果信息
     */
    private void showSuccessDialog(PayResult result) {
    	// Both result dialogs use the same style and the same width rule.
    	final Dialog dialog = new Dialog(this, R.style.dialog_pay);
    	View view = getLayoutInflater().inflate(R.layout.dialog_cost_pay_success, null);
    	
    	// 返回首页
    	TextView right = (TextView)view.findViewById(R.id.tv_dialog_cost_pay_success_right);
    	right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
    	
    	dialog.setContentView(view);
    	dialog.show();
    	
    	// The width is changed after show() to the screen width from Util.getWindowWidthPix minus
    	// Util.dip2px(40f). If those return 1080 and 120, the dialog is 960 pixels wide.
    	Window  window = dialog.getWindow();
    	WindowManager.LayoutParams layoutParams = window.getAttributes();
    	layoutParams.width = Util.getWindowWidthPix(this) - Util.dip2px(40f);
    	window.setAttributes(layoutParams);
    	
    }

	/**
	 * 支付结果失败的跳转页面
	 * @param msg 后台返回的支付结果信息
	 */
    private void showFailureDialog(String msg) {
    	final Dialog dialog = new Dialog(this, R.style.dialog_pay);
    	View view = getLayoutInflater().inflate(R.layout.dialog_pay_failure, null);
    	// 支付失败信息
    	TextView message = (TextView)view.findViewById(R.id.tv_dialog_pay_failure_message);
    	// The failure text comes straight from the server's response message.
    	message.setText(msg);
    	
    	// 取消
    	TextView left = (TextView)view.findViewById(R.id.tv_dialog_pay_failure_left);
    	// Cancel closes the dialog, opens PayErrorActivity and sets RESULT_OK as this activity's
    	// result for whoever started it. The other button does the same without opening that page.
    	left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 跳转异常处理页面
				turnToErrorPay();
				setResult(RESULT_OK);
			}
		});
    	
    	// 返回首页
    	TextView right = (TextView)view.findViewById(R.id.tv_dialog_pay_failure_right);
    	right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setResult(RESULT_OK);
			}
		});
    	
    	dialog.setContentView(view);
    	dialog.show();
    	
    	Window  window = dialog.getWindow();
    	WindowManager.LayoutParams layoutParams = window.getAttributes();
    	layoutParams.width = Util.getWindowWidthPix(this) - Util.dip2px(40f);
    	window.setAttributes(layoutParams);
    }

    private void turnToErrorPay() {
		// Started with a plain intent and no flags, so this screen stays below it in the back
		// stack.
		Intent intent = new Intent(this, PayErrorActivity.class);
		startActivity(intent);

	}

    private String getEmptyNum(String num) {
        if (Util.isEmpty(num)) {
            num = "0";
        }
        return num;
    }


    @SuppressLint("SimpleDateFormat")
    private String getUpdateTime(String timeString) {
        String result = "0";
        if (timeString != null && !"".equals(timeString)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date startTime = sdf.parse(timeString);
                Date endTime = new Date();
                long time = (endTime.getTime() - startTime.getTime()) / 1000;
                if (time < 0) {
                    time = 0;
                }
                result = time + "";
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Runs for any request and result code, so every return through this method triggers a
     * payment-result query for the current orderNo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付返回后，由商户服务器查询支付结果
        requestPayRequest();
    }

    //当刷新列表时候
    @Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// 更新数据
		requestData(false);

		// requestData only starts a background call, so the pull indicator is reset at once,
		// before the new bills arrive.
		mListView.onRefreshComplete();
	}

}
