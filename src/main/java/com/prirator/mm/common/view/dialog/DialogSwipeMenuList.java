/*
 * Shows a styled dialog that lists User accounts by account number in a swipe-menu list. Each row
 * is tinted with a text color resource and given an arrow drawable, both supplied by the caller.
 * The constructor stores the resource ids, listener and list before calling initViews, because
 * initViews and the row binding resolve those ids straight away. Clicks on cancel, new account,
 * swipe-menu items and rows go to separate listener objects, each built with this dialog. The
 * adapter holds the same List object the caller passed, so callers edit that list and then call
 * refresh.
 */
package com.prirator.mm.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.mm.entity.User;
import com.prirator.mm_baseevent.R;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenuCreator;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenuListView;

import java.util.List;

/**
 * 
 * 用户列表Dialog
 *
 */
public class DialogSwipeMenuList extends Dialog {
    
    /**
     * Callback supplied by the caller and stored in listener, where the click handlers built with
     * this dialog can reach it.
     */
    public interface OnUserActionListener {
        public void onUserSelected(int type, User u);
        public void onUserRemoved(int type, User u);
        public void onCancel();
    }
    
    private SwipeMenuListView listView;
    UserListAdapter adapter;
    Context context;
    private List<User> userList;
    OnUserActionListener listener;
    private int arrowResId;
    private int textColorResId;
    private TextView cancelButton;
    private TextView newButton;
    private SwipeMenuCreator menuCreator;
    
    public DialogSwipeMenuList(Context context,
            List<User> userList, OnUserActionListener mListener,
            int textColorID, int arrowResId) {
        super(context, R.style.MyDialogStyle); 
        // Inflated with the dialog's own inflater and no parent. The layout must contain the list,
        // cancel and new-account views that initViews looks up.
        View view = getLayoutInflater().inflate(R.layout.view_dialog_userlist, null,true);
        setContentView(view);
        this.arrowResId = arrowResId;
        this.listener = mListener;
        this.textColorResId = textColorID;
        this.context = context;
        this.userList = userList;
        initViews(view);
    }
    
    private void initViews(View view){
        listView = (SwipeMenuListView) view.findViewById(R.id.dialog_user_account_list);
        cancelButton = (TextView) view.findViewById(R.id.dialog_user_account_cancel_btn);
        // getColor takes a resource id, so textColorID must be a color resource, not an ARGB
        // value. The same id colors both buttons and every row.
        cancelButton.setTextColor(context.getResources().getColor(textColorResId));
        cancelButton.setOnClickListener(new CancelButtonListener(this));
        newButton = (TextView) view.findViewById(R.id.dialog_user_account_new);
        newButton.setTextColor(context.getResources().getColor(textColorResId));
        newButton.setOnClickListener(new NewAccountListener(this));
        menuCreator = new AccountMenuCreator(this);
        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener(new AccountDeleteListener(this));
        adapter = new UserListAdapter();
        // Passes the caller's list object itself, so later edits to userList appear after refresh.
        adapter.setDataList(userList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }
    
    public class UserListAdapter extends BaseAdapter{
        
        private LayoutInflater inflater;
        private List<User> dataList;
        
        public UserListAdapter(){
            inflater = LayoutInflater.from(DialogSwipeMenuList.this.context);
        }
        
        public List<User> getDataList(){
            return this.dataList;
        }
        
        public void setDataList(List<User> list){
            this.dataList = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list asks for no rows while dataList is null.
            return dataList==null?0:dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList==null?null:dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled. A new row is inflated and its views are cached in a ViewHolder
            // tag only when convertView is null; otherwise the cached holder is reused. Because of
            // this, every field must be set again below for the new position.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.view_dialog_item_userlist, null, false);
                viewHolder = new ViewHolder();
                viewHolder.accountText = (TextView) convertView.findViewById(R.id.dialog_item_user_account_tx);
                viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.dialog_item_user_account_arrow);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.accountText.setText(dataList.get(position).getAccountNo());
            // The color and arrow drawable are resolved from resources on every bind rather than
            // cached per row.
            viewHolder.accountText.setTextColor(DialogSwipeMenuList.this.context.getResources().getColor(DialogSwipeMenuList.this.textColorResId));
            viewHolder.arrowView.setImageDrawable(DialogSwipeMenuList.this.context.getResources().getDrawable(arrowResId));
            return convertView;
        }
        
    }
    
    public static class ViewHolder{
        public TextView accountText;
        public ImageView arrowView;
    }
    
    /**
     * Only redraws from the list object the adapter already holds. Changes show only if they were
     * made to that same object.
     */
    public void refresh(){
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
