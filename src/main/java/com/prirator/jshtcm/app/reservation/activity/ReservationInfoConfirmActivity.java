/*
 * Shows a reservation's doctor, visit time, fee and patient details and lets the user pick a card
 * type and card number before booking or paying. initData reads the Reservation from the intent
 * and the last used card from SharedPreferenceManager under the keys idnum+"type" and idnum+"no",
 * initView fills the views from both, and requestCardNo then fetches the patient's cards in the
 * background and splits them into two lists by type code. On confirm, checkInput validates the
 * number. Same-day visits go to PayActivity; other visits call makeAppointment, and on success the
 * chosen card is saved as the new history. The click handler, both async callbacks and the card
 * dialog all share cardType, the two card lists and historyCard.
 */
package com.prirator.jshtcm.app.reservation.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.dev.app.App;
import com.prirator.dev.app.Async;
import com.prirator.jshtcm.Api;
import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.AsyncHandler;
import com.prirator.jshtcm.app.BaseActivity;
import com.prirator.jshtcm.app.home.activity.HomeActivity2;
import com.prirator.jshtcm.app.member.OrderRecordActivity;
import com.prirator.jshtcm.app.pay.activity.PayActivity;
import com.prirator.jshtcm.app.shared.bean.CardResult;
import com.prirator.jshtcm.app.shared.bean.MakeAppointmentResult;
import com.prirator.jshtcm.app.shared.bean.OrderInfo;
import com.prirator.jshtcm.app.shared.bean.Reservation;
import com.prirator.jshtcm.app.shared.bean.Response;
import com.prirator.jshtcm.app.shared.manager.SharedPreferenceManager;
import com.prirator.jshtcm.util.PicassoHelper;
import com.prirator.jshtcm.util.Util;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.util.functions.Func0;

/**
 * One onClick method serves every view registered in initView and dispatches on the view id.
 */
public class ReservationInfoConfirmActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Header row whose click shows or hides the two option rows below it.
	 */
	private LinearLayout ll_choice_card_type;
	private LinearLayout ll_yibaocard;
	private LinearLayout ll_yiliaocard;
	
	private LinearLayout messagehint_ll;
	//以下为控件
	private ImageView iv_doctor_photo;//医生头像
	private TextView tv_doctor_name;//医生姓名
	private TextView tv_doctor_department;//所属科室
	private TextView tv_visit_doctor_time;//就诊时间
	private TextView tv_visit_doctor_addr;//就诊地点
	private TextView tv_visit_doctor_cost;//就诊费用
	private TextView tv_introduce_card;//卡类型介绍
	private TextView tv_patient_name;//就诊人名字
	private TextView tv_patient_phone;//就诊人手机号
	private TextView tv_patient_idcard;//就诊人身份证号
	private TextView tv_card_type;// 卡类型
	private EditText et_card_number;//卡号
	private ImageView iv_card_direction;
	private Button bt_yibaocard ;//卡类型选择框
	private Button bt_yiliaocard ;//卡类型选择框
	private Button bt_choice;//卡号选择按钮
	private Button bt_confirm;
	/**
	 * Set to a fresh object in initData, so it is not null afterwards. A card picked in the dialog
	 * and a successful appointment both overwrite it.
	 */
	private CardResult.Card historyCard = null;//上次用户选择的卡
	
	//以下为数据存储
	private Reservation info;//预约信息
	/**
	 * Filled only by the requestCardNo callback. Until that response arrives both lists are empty,
	 * so enableChoice returns false.
	 */
	private ArrayList<CardResult.Card> ybCardList;//该身份证医保卡列表
	private ArrayList<CardResult.Card> ylCardList;//该身份证医疗卡列表
	/**
	 * Starts as CARD_NULL, but initView always replaces it with CARD_YIBAO or CARD_YILIAO based on
	 * the stored history type.
	 */
	private CardType cardType;//选择的卡类型
	/**
	 * Comes from the "reservationFlag" extra. It switches the confirm button text, the hint row's
	 * visibility, and whether confirm opens payment or books directly.
	 */
	private boolean isToday = false; // 是否是当天就诊
	
	/**
	 * Seconds passed to Async.start for both network requests.
	 */
	private static final int timeout = 30;
	/**
	 * Added in raw pixels to the dp-converted heights in showCardNoDialog.
	 */
	private int otherHeight = 5;//dialog的子控件空隙高度
	
	private enum CardType{
		CARD_NULL,
		CARD_YIBAO,
		CARD_YILIAO
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reservation_confirm);
		cardType = CardType.CARD_NULL;
		findCommonTitleView();
		initTitleView();
		initData();
		initView();
		requestCardNo();
	}
	
	private void initData(){
		ybCardList = new ArrayList<CardResult.Card>();
		ylCardList = new ArrayList<CardResult.Card>();
		// Expects the extras bundle to hold a Serializable Reservation under "info"; every later
		// step dereferences info.
		info = (Reservation)getIntent().getExtras().getSerializable("info");
		boolean reservationFlag = getIntent().getBooleanExtra("reservationFlag", false);
		isToday = reservationFlag;
		SharedPreferenceManager share = SharedPreferenceManager.getInstance();
		historyCard = new CardResult.Card();
		Log.d("aaa","default share:"+share.getString(info.getIdnum() + "type", "1"));
		Log.d("aaa","default share no:"+share.getString(info.getIdnum() + "no", ""));
		// When nothing is stored the type defaults to "0" and the number to "", so a first-time
		// patient starts on the non-insurance card type with an empty number.
		historyCard.setCardNoType(share.getString(info.getIdnum() + "type", "0"));
		historyCard.setCardNo(share.getString(info.getIdnum() + "no", ""));
	}
	
	private void initView(){
		ll_choice_card_type = (LinearLayout)findViewById(R.id.ll_choice_card_type);
		ll_yibaocard = (LinearLayout)findViewById(R.id.ll_yibaocard);
		ll_yiliaocard = (LinearLayout)findViewById(R.id.ll_yiliaocard);
		
		iv_doctor_photo = (ImageView)findViewById(R.id.iv_doctor_photo);
		tv_doctor_name = (TextView)findViewById(R.id.tv_doctor_name);
		tv_doctor_department = (TextView)findViewById(R.id.tv_doctor_department);
		tv_visit_doctor_time = (TextView)findViewById(R.id.tv_visit_doctor_time);
		tv_visit_doctor_addr = (TextView)findViewById(R.id.tv_visit_doctor_addr);
		tv_visit_doctor_cost = (TextView)findViewById(R.id.tv_visit_doctor_cost);
		tv_introduce_card = (TextView)findViewById(R.id.tv_introduce_card);
		tv_patient_name = (TextView)findViewById(R.id.tv_patient_name);
		tv_patient_phone = (TextView)findViewById(R.id.tv_patient_phone);
		tv_patient_idcard = (TextView)findViewById(R.id.tv_patient_idcard);
		tv_card_type = (TextView)findViewById(R.id.tv_card_type);
		et_card_number = (EditText)findViewById(R.id.et_card_number);
		iv_card_direction = (ImageView)findViewById(R.id.iv_card_direction);
		bt_yibaocard = (Button)findViewById(R.id.bt_yibaocard);
		bt_yiliaocard = (Button)findViewById(R.id.bt_yiliaocard);
		bt_choice = (Button)findViewById(R.id.bt_choice);
		bt_confirm = (Button)findViewById(R.id.bt_confirm);
		
		// The image loads asynchronously, with the placeholder shown until it arrives.
		PicassoHelper.with(this)
		.load(info.getImgUrl())
		.placeholder(R.drawable.bg_doctor_default)
		.into(iv_doctor_photo);
		tv_doctor_name.setText(info.getDoctorName());
		tv_doctor_department.setText(getString(R.string.home_doctor_department) + " " + info.getDepname());
		tv_visit_doctor_time.setText(getString(R.string.home_doctor_time) + " " + Util.getMonthDay(info.getReserveddate()) + " " + info.getReservedtime());
		tv_visit_doctor_addr.setVisibility(View.GONE);
		// The escape is the fullwidth yuan sign placed before the total fee.
		tv_visit_doctor_cost.setText(getString(R.string.home_doctor_cost) + " \uffe5" + info.getTotalFee());
		tv_patient_name.setText(info.getName());
		tv_patient_phone.setText(info.getPhoneNumber());
		tv_patient_idcard.setText(info.getIdnum());
		// Only "1" selects the insurance card. Any other stored value, including the default "0",
		// selects the other type.
		String type = historyCard.getCardNoType();
		if("1".equals(type) ){
			cardType = CardType.CARD_YIBAO;
			tv_card_type.setText(getString(R.string.yibaoka));
		}else{
			cardType = CardType.CARD_YILIAO;
			tv_card_type.setText(getString(R.string.yiliaoka));
		}
		et_card_number.setText(historyCard.getCardNo());
		// Hidden until requestCardNo returns at least one card.
		bt_choice.setVisibility(View.GONE);
		if(isToday){
			bt_confirm.setText(R.string.reservation_fee);
		}else{
			bt_confirm.setText(R.string.reservation_btn);
		}
		
		ll_choice_card_type.setOnClickListener(this);
		ll_yibaocard.setOnClickListener(this);
		ll_yiliaocard.setOnClickListener(this);
		tv_introduce_card.setOnClickListener(this);
		bt_choice.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		
		messagehint_ll = (LinearLayout)findViewById(R.id.messagehint_ll);
		if(isToday){
			messagehint_ll.setVisibility(View.VISIBLE);
		}else{
			messagehint_ll.setVisibility(View.GONE);
		}
	}
 	
	private void initTitleView() {
		btnTitleButton1.setVisibility(View.GONE);
		btnTitleButton2.setVisibility(View.GONE);
		btnTitleButton3.setVisibility(View.GONE);
		btnTitleBack.setBackgroundResource(R.drawable.select_title_bg);
		tvTitle.setText(R.string.reservation_confirm);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_choice_card_type:
			// When the option rows are hidden, this shows them and marks the current type's button
			// with icon_selected. Otherwise it hides them and flips the arrow back down.
			if(ll_yibaocard.getVisibility() == View.GONE){
				iv_card_direction.setBackgroundResource(R.drawable.ic_reservation_card_up);
				ll_yibaocard.setVisibility(View.VISIBLE);
				ll_yiliaocard.setVisibility(View.VISIBLE);
				if(cardType == CardType.CARD_YIBAO){
					bt_yibaocard.setBackgroundResource(R.drawable.icon_selected);
					bt_yiliaocard.setBackgroundColor(Color.WHITE);
				}else if(cardType == CardType.CARD_YILIAO){
					bt_yiliaocard.setBackgroundResource(R.drawable.icon_selected);
					bt_yibaocard.setBackgroundColor(Color.WHITE);
				}else{
					bt_yiliaocard.setBackgroundColor(Color.WHITE);
					bt_yibaocard.setBackgroundColor(Color.WHITE);
				}
			}else{
				iv_card_direction.setBackgroundResource(R.drawable.ic_reservation_card_down);
				ll_yibaocard.setVisibility(View.GONE);
				ll_yiliaocard.setVisibility(View.GONE);
			}
			break;
		case R.id.ll_yibaocard:
			// cardType must be set before enableChoice, which reads it to pick the list. The
			// number is cleared and then prefilled with that type's first card, if one exists.
			cardType = CardType.CARD_YIBAO;
			ll_yibaocard.setVisibility(View.GONE);
			ll_yiliaocard.setVisibility(View.GONE);
			tv_card_type.setText(getString(R.string.yibaoka));
			et_card_number.setText("");
			iv_card_direction.setBackgroundResource(R.drawable.ic_reservation_card_down);
			if(enableChoice()){
				bt_choice.setVisibility(View.VISIBLE);
				et_card_number.setText(ybCardList.get(0).getCardNo());
			}else{
				bt_choice.setVisibility(View.GONE);
			}
			break;
		case R.id.ll_yiliaocard:
			cardType = CardType.CARD_YILIAO;
			ll_yibaocard.setVisibility(View.GONE);
			ll_yiliaocard.setVisibility(View.GONE);
			tv_card_type.setText(getString(R.string.yiliaoka));
			et_card_number.setText("");
			iv_card_direction.setBackgroundResource(R.drawable.ic_reservation_card_down);
			if(enableChoice()){
				bt_choice.setVisibility(View.VISIBLE);
				et_card_number.setText(ylCardList.get(0).getCardNo());
			}else{
				bt_choice.setVisibility(View.GONE);
			}
			break;
		case R.id.bt_choice:
			showCardNoDialog();
			break;
		case R.id.tv_introduce_card:
			Intent intent = new Intent(ReservationInfoConfirmActivity.this,IntroduceCardActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_title_back:
			ReservationInfoConfirmActivity.this.finish();
			break;
		case R.id.bt_confirm:
			// Same-day visits skip the empty-number check and go straight to payment. For other
			// visits, an empty number blocks submission only when the label is exactly the
			// insurance-card text; the other card type may be booked with an empty number.
			if(checkInput()){
				if(isToday){
					turnToPayActivity();
				}else{
					
					if(tv_card_type.getText().toString().equalsIgnoreCase("医保卡") && et_card_number.getText().toString().equalsIgnoreCase("")){
						Toast.makeText(ReservationInfoConfirmActivity.this,"请输入医保卡号", Toast.LENGTH_SHORT).show();
					}
					else
					requestConfirm();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Picks the list for cardType, falling back to ybCardList for CARD_NULL, and reports whether
	 * it has any card.
	 */
	private boolean enableChoice(){
		ArrayList<CardResult.Card> tempList;
		if(cardType == CardType.CARD_YIBAO){
			tempList = ybCardList;
		}else if(cardType == CardType.CARD_YILIAO){
			tempList = ylCardList;
		}else{
			tempList = ybCardList;
		}
		return tempList.size() > 0;
	}
	
	/**
	 * Returns "1" when the label ends with the insurance-card string resource and "0" otherwise,
	 * matching the type codes used in the card lists and preferences.
	 */
	private String getCardType(){
		String card_type_content = tv_card_type.getText().toString().trim();
		return card_type_content.endsWith(getString(R.string.yibaoka)) ? "1" : "0";
	}
	
	//验证卡号格式(为空时通过，否则须为12位或16位)
	private boolean checkInput(){
		// An empty number passes and is only logged. Any other number must be exactly 12 or 16
		// characters after trimming; for example, 15 characters shows a toast and returns false.
		boolean canSubmit = true;
		String cardNo = et_card_number.getText().toString().trim();
		if(cardNo != null && "".equals(cardNo))
		{
			Log.d("aaa","historyCard type:"+historyCard.getCardNoType());
		}
		else if(cardNo == null || (cardNo.length() != 16 && cardNo.length() != 12)){
			Toast.makeText(ReservationInfoConfirmActivity.this,"就诊卡卡号错误", Toast.LENGTH_LONG).show();
			canSubmit = false;
		}
		return canSubmit;
	}
	
	//确认就诊信息
	private void requestConfirm(){
		showProgressDialog("数据加载中，请稍后...");
		// The trimmed number is written into info before the async call because call() reads every
		// argument from info off the main thread.
		info.setCardNo(et_card_number.getText().toString().trim());
		// Async.start runs call() in the background with a 30-second timeout. The handler
		// dismisses the progress dialog on both the result and the error path.
		Async.start(new Func0<Response<MakeAppointmentResult>>() {
			@Override
			public Response<MakeAppointmentResult> call() {
				Api api = App.current().require(Api.class);
				return api.get(Api.ServiceApi.class).makeAppointment(
						info.getHosCode(),
						info.getCardNo(),
						info.getIdnum(),
						info.getSchcode(),
						info.getHosname(),
						info.getName(),
						info.getUserPkId(),
						info.getDepid(),
						info.getDepname(),
						info.getTotalFee(),
						info.getReserveddate(),
						info.getReservedtime());
			}
		}, timeout, TimeUnit.SECONDS).subscribe(new AsyncHandler<Response<MakeAppointmentResult>>() {

			@Override
			public void onNext(Response<MakeAppointmentResult> result) {
				dismissProgressDialog();
				// rspCode 1 means success. The current label and number are stored under the same
				// keys initData reads, so the next visit for this ID number is prefilled.
				if(result.getRspCode() == 1){
					
					SharedPreferenceManager share = SharedPreferenceManager.getInstance();
					historyCard = getCurCardInfo();//确认后新的historyCard
					share.putString(info.getIdnum() + "no", historyCard.getCardNo());
					share.putString(info.getIdnum() + "type", historyCard.getCardNoType());
					Log.d("aaa","share historyCard.getCardNo():"+historyCard.getCardNo()+";"+"historyCard.getCardNoType():"+historyCard.getCardNoType());
					showSuccessDialog(result);
				}else{
					// Any other code shows the server's message in a dialog whose only button
					// closes this screen.
					showFailureDialog(result.getRspMsg());
				}
			}

			@Override
			public void onError(Throwable error) {
				dismissProgressDialog();
				// Errors only dismiss the progress dialog and show a toast; the screen stays open
				// so the user can confirm again.
				Toast.makeText(ReservationInfoConfirmActivity.this, R.string.network_error3, Toast.LENGTH_LONG).show();
			}
		});
		
	}
	
	/**
	 * Builds the card to remember from the current widgets. The type is "1" only when the label
	 * equals the literal insurance-card text, compared ignoring case; otherwise it is "0".
	 */
	private CardResult.Card getCurCardInfo(){
		CardResult.Card hisCard = new CardResult.Card();
		if (tv_card_type.getText().toString().equalsIgnoreCase("医保卡")) {
			hisCard.setCardNoType("1");
		} else {
			hisCard.setCardNoType("0");
		}
		hisCard.setCardNo(et_card_number.getText().toString().trim());
		return hisCard;

	}
	
	//跳转到支付
	private void turnToPayActivity(){
		// Copies reservation fields into an OrderInfo with an empty order number and verify code
		// and typeId "1". The card number and type travel as separate extras, and the request code
		// is 1.
		OrderInfo order = new OrderInfo();
		Intent intent = new Intent(ReservationInfoConfirmActivity.this, PayActivity.class);
		order.setHosCode(info.getHosCode());
		order.setImgUrl(info.getImgUrl());
		order.setDoctorName(info.getDoctorName());
		order.setDepartmentName(info.getDepname());
		order.setClinicDate(info.getReserveddate());
		order.setClinicTime(info.getReservedtime());
		order.setOrderNo("");
		order.setVerifyCode("");
		order.setRegisterFee(info.getRegisterFee());
		order.setDiagnoseFee(info.getDiagnoseFee());
		order.setAdditionalFee(info.getAdditionalFee());
		order.setIdNum(info.getIdnum());
		order.setTypeId("1");
		order.setReserveCode(info.getSchcode());
		intent.putExtra("order", order);
		intent.putExtra("cardno", et_card_number.getText().toString().trim());
		intent.putExtra("cardnotype", getCardType());
		startActivityForResult(intent,1);
	}
	
	//支付页返回结果码为0时关闭本页
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("my","resultCode="+resultCode);
		// 0 is the value of RESULT_CANCELED, which an activity returns when it finishes without
		// setting a result, so backing out of payment also closes this screen. The request code is
		// not checked.
		if(resultCode == 0){
			ReservationInfoConfirmActivity.this.finish();
		}
		
	}
	
	/**
	 * 显示已提交预约请求的dialog
	 */
	private void showSuccessDialog(final Response<MakeAppointmentResult> result){
		// Appends the returned YYNO to the text the layout already holds. Both buttons dismiss the
		// dialog and finish this screen: the left one opens order records, and the right one
		// returns to HomeActivity2 with CLEAR_TOP and NEW_TASK.
		final Dialog dialog = new Dialog(ReservationInfoConfirmActivity.this,R.style.dialog_confirm_select);
		View rootView = getLayoutInflater().inflate(R.layout.dialog_confirm_success, null);
		
		TextView number = (TextView)rootView.findViewById(R.id.tv_confirm_success_num);
		number.setText(number.getText().toString() + result.getRspData().getYYNO());
		
		TextView message = (TextView)rootView.findViewById(R.id.tv_confirm_success_message);
		message.setText(result.getRspMsg());
		
		TextView leftBtn = (TextView)rootView.findViewById(R.id.tv_confirm_success_left);
		leftBtn.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        dialog.dismiss();
		        Intent intent = new Intent(ReservationInfoConfirmActivity.this, OrderRecordActivity.class);
		        startActivity(intent);
		        finish();
		    }
		});
		
		TextView rightBtn = (TextView)rootView.findViewById(R.id.tv_confirm_success_right);
		rightBtn.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        dialog.dismiss();
		        Intent intent = new Intent(ReservationInfoConfirmActivity.this, HomeActivity2.class);
		        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
		                Intent.FLAG_ACTIVITY_NEW_TASK);
		        startActivity(intent);
		        finish();
		    }
		});
		
		dialog.setContentView(rootView);
		// Outside taps are ignored, so the user must choose one of the two buttons.
		dialog.setCanceledOnTouchOutside(false); 
		dialog.show();
		// The width is applied after show(): the window width minus 40dp.
		Window window = dialog.getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.width = Util.getWindowWidthPix(ReservationInfoConfirmActivity.this) - Util.dip2px(40);
		window.setAttributes(windowParams);
	}
	
	/**
	 * 显示失败提示dialog
	 */
	private void showFailureDialog(String msg){
		// Shows msg as the summary. The single button dismisses the dialog and finishes the
		// screen, so no retry from this page follows a failure.
		final Dialog dialog = new Dialog(ReservationInfoConfirmActivity.this,R.style.dialog_confirm_select);
		View rootView = getLayoutInflater().inflate(R.layout.dialog_confirm_failure, null);
		
		TextView summary = (TextView)rootView.findViewById(R.id.tv_confirm_failure_summary);
		summary.setText(msg);
		
		TextView button = (TextView)rootView.findViewById(R.id.tv_confirm_failure_button);
		button.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        dialog.dismiss();
		        finish();
		    }
		});
		
		dialog.setContentView(rootView);
		dialog.setCanceledOnTouchOutside(false); 
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.width = Util.getWindowWidthPix(ReservationInfoConfirmActivity.this) - Util.dip2px(40);
		window.setAttributes(windowParams);
	}
	
	/**
	 * 请求身份证对应的医保卡和医疗卡
	 */
	private void requestCardNo(){
		Async.start(new Func0<Response<CardResult>>(){

			@Override
			public Response<CardResult> call() {
				Api api = App.current().require(Api.class);
				// Queries cards by the patient's ID number; the other argument is a fixed literal.
				return api.get(Api.ServiceApi.class).getCards("13102",info.getIdnum());
			}
			
		},timeout,TimeUnit.SECONDS).subscribe(new AsyncHandler<Response<CardResult>>() {
			@Override
			public void onNext(Response<CardResult> result) {
				if(result.getRspCode() == 1){
					ArrayList<CardResult.Card> tempList = result.getRspData().getBody();
					// Cards with type "1" go to ybCardList and all others to ylCardList. The lists
					// are appended without clearing, and this runs once per onCreate.
					for(CardResult.Card card : tempList){
						if("1".equals(card.getCardNoType())){
							ybCardList.add(card);
						}else{
							ylCardList.add(card);
						}
					}
					// The choice button appears if any card came back, even when the current
					// type's list is empty. A number already in the field (typed or from history)
					// is kept; otherwise the first card of the current type is filled in. For
					// example, with an empty field, CARD_YILIAO and two returned type-"0" cards,
					// the first of those two is shown.
					if(tempList.size() > 0){
						bt_choice.setVisibility(View.VISIBLE);
						String cardNo = et_card_number.getText().toString().trim();
						if(!Util.isEmpty(cardNo)){
							return;
						}
						if(cardType == CardType.CARD_YIBAO && ybCardList.size() > 0){
							et_card_number.setText(ybCardList.get(0).getCardNo());
						}else if(cardType == CardType.CARD_YILIAO && ylCardList.size() > 0){
							et_card_number.setText(ylCardList.get(0).getCardNo());
						}
					}
				}
			}
			
			// Failures are ignored: the lists stay empty and the choice button stays hidden.
			@Override
			public void onError(Throwable error) {
				
			}
		});
	}
	
	/**
	 * Uses the same list selection as enableChoice. Each row is 45dp high. The dialog is 247.5dp
	 * plus otherHeight for more than 4 cards and 225dp plus otherHeight otherwise; for example, 3
	 * cards give 225dp plus 5 pixels.
	 */
	private void showCardNoDialog(){
		ArrayList<CardResult.Card> tempList;
		if(cardType == CardType.CARD_YIBAO){
			tempList = ybCardList;
		}else if(cardType == CardType.CARD_YILIAO){
			tempList = ylCardList;
		}else{
			tempList = ybCardList;
		}
		final Dialog dialog = new Dialog(ReservationInfoConfirmActivity.this,R.style.dialog_confirm_select);
		View rootView = getLayoutInflater().inflate(R.layout.dialog_cardnum_select, null);
		ViewGroup.LayoutParams rootParams;
		if(tempList.size() > 4){
			rootParams = new ViewGroup.LayoutParams(Util.getWindowWidthPix(ReservationInfoConfirmActivity.this) - Util.dip2px(30), Util.dip2px(247.5f) + otherHeight);
		}else{
			rootParams = new ViewGroup.LayoutParams(Util.getWindowWidthPix(ReservationInfoConfirmActivity.this) - Util.dip2px(30), Util.dip2px(225) + otherHeight);
		}
		
		rootView.setLayoutParams(rootParams);
		LinearLayout content = (LinearLayout)rootView.findViewById(R.id.ll_dialog_cardnum_views);
		for(final CardResult.Card card : tempList){
			View view = getLayoutInflater().inflate(R.layout.item_dialog_cardnum, null);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tapped card becomes historyCard in memory only. It is persisted only after
					// a successful appointment.
					historyCard.setCardNo(card.getCardNo());
					historyCard.setCardNoType(card.getCardNoType());
					et_card_number.setText(historyCard.getCardNo());
					dialog.dismiss();
					
				}
			});
			TextView number = (TextView)view.findViewById(R.id.tv_dialog_cardnum_item);
			number.setText(card.getCardNo());
			ImageView image = (ImageView)view.findViewById(R.id.iv_dialog_cardnum_item);
			// The check mark appears only on the row whose number equals the remembered card's
			// number.
			if(historyCard.getCardNo().equals(card.getCardNo())){
				image.setVisibility(View.VISIBLE);
			}else{
				image.setVisibility(View.INVISIBLE);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
			params.width = rootParams.width;
			params.height = Util.dip2px(45);
			view.setLayoutParams(params);
			content.addView(view);
		}
		
		dialog.setContentView(rootView);
		// Unlike the result dialogs, this picker can be dismissed by tapping outside, which leaves
		// the field unchanged.
		dialog.setCanceledOnTouchOutside(true); 
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.width = Util.getWindowWidthPix(ReservationInfoConfirmActivity.this) - Util.dip2px(30);
		if(tempList.size() > 4){
			windowParams.height = Util.dip2px(247.5f) + otherHeight;
		}else{
			windowParams.height = Util.dip2px(225) + otherHeight;
		}
		window.setAttributes(windowParams);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
}
