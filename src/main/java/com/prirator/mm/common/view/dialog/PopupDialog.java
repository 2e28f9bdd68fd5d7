/*
 * Drop-down style popup dialog that lists items above a clickable mask layer, with row titles
 * taken from the listener's getItemTitle and an optional radio button marking the selected index.
 * Each constructor stores the activity, selection and items, then builds the adapter and inflates
 * the layout through setupAdapter or setupCheckableAdapter. Only after that does it position the
 * window, because setWindowMargins and setContentGravity use the views found there. dismiss is
 * overridden to hide the mask and call onHide while the window stays attached; dismissDialog
 * removes the window, and the back key does both in that order. show and row binding call the
 * listener, so it must be set before the dialog is shown.
 */
package com.prirator.mm.common.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm_baseevent.R;

import java.util.List;

/**
 * 下拉列表dialog, 用于根据用户的操作选择选项
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class PopupDialog<T> extends Dialog {
    
   
    protected View contentView;
    public RelativeLayout rootLayout;
    public RelativeLayout listLayout;
    public TextView headerView;
    public TextView footerView;
    public TextView footerPlusView;
    public ListView listView;
    /**
     * 页面遮罩层
     */
    protected FrameLayout maskLayout;
    public popDiaAdapter adapter;
    protected Activity activity;
    protected Window window;
    private List<T> items;
    // Index of the selected row. The default -1 matches no position, so no row is checked.
    private int selectedItem = -1;
    // Decides which branch setWindowMargins takes. It defaults to true and is cleared by the
    // contentTop constructor before positioning.
    private boolean fullScreen = true;
    private OnPopupActionListener listener;
    // Set only by the anchor constructor; the other constructors leave it null.
    private View anchorView;
    
	// Provides row titles and lets the caller style each bound row. Every getView call ends in
	// exactly one of onItemChecked or onItemUnchecked, passed that row's ItemHolder.
	public interface OnPopupActionListener {
		/**
		 * 
		 * @param object 选中条目的ItemHolder
		 */
		public void onItemChecked(Object object);
		
		/**
		 * 
		 * @param object 未选中条目的ItemHolder
		 */
		public void onItemUnchecked(Object object);
	    /**
	     * 获取条目标题
	     * @param position
	     */
	    public String getItemTitle(int position);
	    public void onShow();
	    public void onHide();
	}
	
	public class popDiaAdapter extends BaseAdapter{
        private int choosedItem = -1;
        /**
         * isCheckable shows or hides the radio button; isCenter picks the centered title view
         * instead of the left-aligned one.
         */
        private boolean isCheckable = true;
        boolean isCenter = false;
        
        public popDiaAdapter(int selectItem){
        	this.choosedItem = selectItem;
        	isCheckable = true;
        }
        public popDiaAdapter(int selectItem, boolean isCheckable, boolean isCenter){
            this.isCheckable = isCheckable;
            this.isCenter = isCenter;
        }
       
        @Override
        public int getCount() {
            // The count comes from the dialog's items, and a null list gives zero rows.
            return getItems() == null ? 0 : getItems().size();
        }

        @Override
        public Object getItem(int position) {
            return getItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder itemHolder;
            // Title alignment and radio visibility are fixed when a row is inflated, and recycled
            // rows keep them. This holds because both flags are set only in the constructors.
            if(null == convertView){
                convertView = getLayoutInflater().inflate(R.layout.item_dialog_popup, null);
                itemHolder = new ItemHolder();
                if(isCenter){
                    itemHolder.titleView = (TextView) convertView.findViewById(R.id.title_tv_center);
                }else{
                    itemHolder.titleView = (TextView) convertView.findViewById(R.id.title_tv_left);
                }
                itemHolder.titleView.setVisibility(View.VISIBLE);
                itemHolder.choiceButton = (RadioButton) convertView.findViewById(R.id.choose_rb);
                if(isCheckable){
                    itemHolder.choiceButton.setVisibility(View.VISIBLE);
                }else{
                    itemHolder.choiceButton.setVisibility(View.GONE);
                }
                convertView.setTag(itemHolder);
            }
            else{
                itemHolder = (ItemHolder) convertView.getTag();
            }
            // The title comes from the listener by position, not from the item object. The items
            // list only sets the row count.
            itemHolder.titleView.setText(listener.getItemTitle(position));
            if(isCheckable){
                // Selection is read from the dialog at bind time, so setSelectedItem followed by
                // notifyDataSetChanged moves the check mark.
                itemHolder.choiceButton.setChecked(position == getSelectedItem());
            }
            if (position == getSelectedItem()) {
                listener.onItemChecked(itemHolder);
            } else {
                listener.onItemUnchecked(itemHolder);
            }
            return convertView;
        }
        
        public final class ItemHolder {
            public TextView titleView;
            public RadioButton choiceButton;
        }
    }
    
    /**
	 * 使用<code>popDiaAdapter</code> 构造对象
	 * 
	 * @param activity
	 * @param listener
	 * @param items
	 * @param choosedItem
	 *            默认选中条目
	 */
	public PopupDialog(Activity activity, OnPopupActionListener listener,
			List<T>items, int choosedItem) {
		// Full-screen form: fullScreen keeps its default true and both margins are zero, so the
		// window fills the screen and the list sits at the top-left.
		super(activity, R.style.dialog_popup_style);
		this.activity = activity;
		// Selection, items and listener are stored before setupAdapter so the first bind sees
		// them. setWindowMargins runs last because it reads listLayout and maskLayout, which
		// initViews finds.
		setSelectedItem(choosedItem);
		setItems(items);
		this.listener = listener;
		setupAdapter();
		setWindowMargins(0, 0);
	}
    
    public PopupDialog(Activity activity,
            OnPopupActionListener listener, List<T>items, int choosedItem, int contentTop, int contentMargin ) {
        super(activity, R.style.dialog_popup_style);
        this.activity = activity;
        setSelectedItem(choosedItem);
        setItems(items);
        this.listener = listener;
        setupAdapter();
        // The header is hidden and fullScreen cleared before setWindowMargins, so the
        // non-full-screen branch sizes the window itself to start below contentTop.
        this.setHeader(false, "");
        fullScreen = false;
        setWindowMargins(contentTop, contentMargin);
    }
	
	/**
     * 使用<code>popDiaAdapter</code> 构造对象
     * 
     * @param activity
     * @param listener
     * @param items
     * @param choosedItem
     *            默认选中条目
     * @param anchorView
     */
    public PopupDialog(Activity activity,
            OnPopupActionListener listener, List<T>items, int choosedItem, View anchorView ) {
        super(activity, R.style.dialog_popup_style);
        this.activity = activity;
        this.anchorView = anchorView;
        setSelectedItem(choosedItem);
        setItems(items);
        this.listener = listener;
        setupAdapter();
        // The anchor's height is read now and is 0 if the anchor has not been laid out yet. On a
        // 1080px-wide screen the list is shifted right by 360px and is 720px wide, and it starts
        // at the anchor's height plus 3dp.
        setWindowMargins(anchorView.getHeight()+CommonUtils.dip2px(activity, 3.0F), CommonUtils.getScreenWidth(activity) / 3);
    }
    
    public PopupDialog(Activity activity,
            OnPopupActionListener listener, List<T>items, int choosedItem, boolean fullScreen, boolean isCheckable ) {
        super(activity, R.style.dialog_popup_style);
        this.activity = activity;
        setSelectedItem(choosedItem);
        setItems(items);
        this.listener = listener;
        // The list gets centered titles and a grey background and is pinned to the bottom.
        // setWindowMargins is not called here, so the fullScreen argument takes effect only if
        // setWindowMargins is called later.
        setupCheckableAdapter(isCheckable);
        this.fullScreen = fullScreen;
        setContentGravity(Gravity.BOTTOM);
        maskLayout.setClickable(false);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dialog.cancel goes through dismiss, which this class overrides, so a cancel hides the
		// content instead of removing the window.
		setCanceledOnTouchOutside(true);
	}

    /**
     * 创建默认Adapter
     */
	@SuppressLint("InflateParams")
    protected void setupAdapter() {
        // The adapter must exist before initViews, because initViews attaches it to the list.
        adapter = new popDiaAdapter(getSelectedItem());
        initViews();
    }
    
    /**
     * 创建可以查看RadioButton状态的Adapter
     */
    protected void setupCheckableAdapter(boolean isCheckable) {
        adapter = new popDiaAdapter(getSelectedItem(), isCheckable,true);
        initViews();
        listLayout.setBackgroundColor(getContext().getResources().getColor(R.color.theme_grey_light_bg));
    }
    
    /**
     * 初始化Views
     */
    private void initViews () {
        // Every call inflates a fresh layout and replaces the content view, so all public view
        // fields refer to the newest copy.
        contentView = getLayoutInflater().inflate(
                R.layout.dialog_popup, null);
        setContentView(contentView);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.dialog_popup_root_rl);
        listLayout = (RelativeLayout) contentView.findViewById(R.id.rl_list);
        headerView = (TextView) contentView.findViewById(R.id.tv_lvheadview);
        footerView = (TextView) contentView.findViewById(R.id.tv_lvfootview);
        footerPlusView = (TextView) contentView.findViewById(R.id.tv_lvfootview_plus);
        listView = (ListView) contentView.findViewById(R.id.content_lv);
        maskLayout = (FrameLayout) contentView.findViewById(R.id.mask_fl);
        maskLayout.setOnClickListener(new MaskClickListener(this));
        listView.setAdapter(adapter);
    }

    /**
     * 调整布局位置
     * @param contentTop
     * @param contentMargin
     */
    public void setWindowMargins (int contentTop, int contentMargin) {
        window = PopupDialog.this.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.width = CommonUtils.getScreenWidth(activity);
        // Assigns the flag rather than adding it, which drops the window's other flags.
        // Not-touch-modal lets touches outside this window reach the windows behind it.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        int statusBarHeight = CommonUtils.getStatusBarHeight(activity);
        RelativeLayout.LayoutParams listLayoutParams= (RelativeLayout.LayoutParams) listLayout.getLayoutParams();
        listLayoutParams.width = CommonUtils.getScreenWidth(activity) - contentMargin;
        // The status bar is subtracted twice. Example: screen 1920, status bar 60, contentTop 100
        // gives 1920 - (120 + 100) = 1700.
        listLayoutParams.height = CommonUtils.getScreenHeight(activity) - (statusBarHeight*2+contentTop);
        // Not full screen: the window starts below the status bar plus contentTop and is as tall
        // as the list. The mask shares the list's params object and x offset, so it covers exactly
        // the list area.
        if(!fullScreen){
            lp.y = statusBarHeight+contentTop;
            lp.height = listLayoutParams.height;
            maskLayout.setLayoutParams(listLayoutParams);
            maskLayout.setX(contentMargin);
        } else {
            // Full screen: the window fills its parent and only the list is moved down by
            // contentTop.
            lp.y = 0;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            listLayout.setY(contentTop);
        }
        listLayout.setX(contentMargin);
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT | Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL);
        window.setAttributes(lp);
    }
    
    /**
     * 下拉菜单布局
     * @param gravity
     */
    public void setContentGravity (int gravity) {
        // The window is always made full height, and the list is pinned to the parent's bottom.
        // The gravity argument applies to the children of the root layout.
        window = PopupDialog.this.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.width = CommonUtils.getScreenWidth(activity);
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.y = 0;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        rootLayout.setGravity(gravity);
        RelativeLayout.LayoutParams listLayoutParams= (RelativeLayout.LayoutParams) listLayout.getLayoutParams();
        listLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        listLayout.setLayoutParams(listLayoutParams);
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT | Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL);
        window.setAttributes(lp);
    }
    
    /**
     * 调整动态列表的位置和尺寸以适应RelativeLayout。
     * @param activity
     */
    @Deprecated
    private void adjustForStatusBar(Activity activity) {
        window = PopupDialog.this.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // The status bar height comes from the platform dimen resource, looked up by name.
        int heightStatusID = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusH = activity.getResources().getDimensionPixelSize(heightStatusID);
        int anchorViewY = anchorView == null ? CommonUtils.getScreenHeight(activity) : anchorView.getHeight() + statusH;
        lp.width = CommonUtils.getScreenWidth(activity);
        lp.height = CommonUtils.getScreenHeight(activity);
        lp.y = 0;
        ViewGroup.LayoutParams listLayoutParams= listLayout.getLayoutParams();
        // Places the list in the right two thirds of the screen, directly below the anchor. On a
        // 1080px screen that is 720px wide at x 360.
        listLayoutParams.width = CommonUtils.getScreenWidth(activity)/3*2;
        listLayoutParams.height = CommonUtils.getScreenHeight(activity) - (anchorView.getHeight()+statusH);
        listLayout.setLayoutParams(listLayoutParams);
        listLayout.setX(CommonUtils.getScreenWidth(activity)/3);
        listLayout.setY(anchorViewY - statusH);
        
        window.setGravity(Gravity.TOP);
        window.setAttributes(lp);
    }
    
    @Override
    public void show() {
        // The window is shown first, then the listener is told, then the mask appears. hideContent
        // undoes the last two steps.
        super.show();
        listener.onShow();
        maskLayout.setVisibility(View.VISIBLE);
    }
    
    public void hideContent() {
    	// The window stays on screen; only dismissDialog removes it.
    	listener.onHide();
        maskLayout.setVisibility(View.GONE);
    }
    
    /**
     * dismiss Dialog自身
     */
    public void dismissDialog () {
        // Bypasses the overridden dismiss to remove the window without calling onHide.
        super.dismiss();
    }
    
    @Override
    public void dismiss() {
        // Every dismiss, including one from a cancel, only hides the content. The dialog stays
        // attached until dismissDialog is called.
        hideContent();
    }
    
    /**
     * 设置页眉
     * @param hasHeader 
     * @param headerTitle
     */
    public void setHeader(boolean hasHeader, final String headerTitle){
        int headTxtVisable = View.VISIBLE;
        if(!hasHeader)
            headTxtVisable = View.GONE;
        headerView.setVisibility(headTxtVisable);
        // The title is set even when the header is hidden, so a later visibility change shows it.
        headerView.setText(headerTitle);
    }
    
    /**
     * 设置页尾按钮
     * @param hasFooter
     * @param footerTitle
     * @param footerOnClick
     */
    public void setFooter(boolean hasFooter, String footerTitle, View.OnClickListener footerOnClick){
        int footTxtVisable = View.VISIBLE;
        if(!hasFooter)
            footTxtVisable = View.GONE;
        footerView.setVisibility(footTxtVisable);
        footerView.setText(footerTitle);
        // The click listener is attached even when the footer is hidden.
        footerView.setOnClickListener(footerOnClick);
    }
    
    /**
     * 设置页尾按钮
     * @param hasFooter
     * @param footerTitle
     * @param footerOnClick
     * @param hasFooterPlus
     * @param footerPlusTitle
     * @param footerPlusOnClick
     */
    public void setFooters(boolean hasFooter, String footerTitle, View.OnClickListener footerOnClick, boolean hasFooterPlus, String footerPlusTitle, View.OnClickListener footerPlusOnClick){
        int footTxtVisable = View.VISIBLE;
        int footPlusTxtVisable = View.VISIBLE;
        if(!hasFooter)
            footTxtVisable = View.GONE;
        if(!hasFooterPlus)
            footPlusTxtVisable = View.GONE;
        footerView.setVisibility(footTxtVisable);
        footerView.setText(footerTitle);
        footerView.setOnClickListener(footerOnClick);
        // The second footer follows the same rules as the first and is controlled independently of
        // it.
        footerPlusView.setVisibility(footPlusTxtVisable);
        footerPlusView.setText(footerPlusTitle);
        footerPlusView.setOnClickListener(footerPlusOnClick);
    }
    
    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * 更新列表
     * @param items
     */
    public void updateItems(List<T>items){
        // Does nothing while there is no adapter, and the items are not replaced in that case.
        // Otherwise the new list is stored and rows rebind, taking titles from the listener.
        if(adapter != null){
            this.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }
    
    public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	// Changes only the stored index. Call updateItems or notify the adapter to redraw the check
	// marks.
	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean b = false;
    	// A repeat count of 0 handles only the first press of a held key. dismiss runs first so
    	// the listener gets onHide, then the window is removed and the event is consumed.
    	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){
    		dismiss();
    		dismissDialog();
    		b = true;
    	}else{
    		b = super.onKeyDown(keyCode, event);
    	}
		return b;
    }

}
