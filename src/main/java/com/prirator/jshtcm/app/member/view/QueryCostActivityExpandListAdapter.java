/*
 * Feeds an Android ExpandableListView with billing orders in one of two modes chosen by pageflag:
 * unpaid orders, whose headers carry a single-select checkbox, and paid orders, whose headers also
 * list receipt rows. initData turns the UnPayDetail and PayedDetail lists into header lists and
 * child-item lists, with one child list per header at the same index, and every getter reads the
 * lists that match the current mode. Header views are recycled through a view holder per group
 * type, and child views show line items with price, quantity and total. Detail and collapse
 * buttons report a group position and a show/hide flag to an OnExtraSelectListener and store that
 * flag on the header, and getGroupView reads it back to choose backgrounds and where the detail
 * button sits.
 */
package com.prirator.jshtcm.app.member.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.shared.bean.PayItemAttachDetail;
import com.prirator.jshtcm.app.shared.bean.PayItemDetail;
import com.prirator.jshtcm.app.shared.bean.PayedDetail;
import com.prirator.jshtcm.app.shared.bean.QueryCostExLVChildItem;
import com.prirator.jshtcm.app.shared.bean.QueryCostExLVGroupAttachHeader;
import com.prirator.jshtcm.app.shared.bean.QueryCostExLVGroupHeader;
import com.prirator.jshtcm.app.shared.bean.QueryCostExLVPayedGH;
import com.prirator.jshtcm.app.shared.bean.UnPayDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算
 */
public class QueryCostActivityExpandListAdapter<T> extends BaseExpandableListAdapter
{

    /**
     * Value of pageflag that selects the unpaid data set; PAGERIGHT (1) selects the paid one. Any
     * other value makes getGroupCount return 0, so the list shows nothing.
     */
    private static final int PAGELEFT = 0;

    private static final int PAGERIGHT = 1;

    /**
     * Group view types returned by getGroupType; they must stay within 0 and getGroupTypeCount() -
     * 1, which is 0..1 here, because the list uses them to decide which recycled views it may hand
     * back.
     */
    private static final int GROUPCOMMON = 0;

    private static final int GROUPUNITE = 1;

    private static final int CHILDLEFT = 0;

    private static final int CHILDRIGHT = 1;

    private int pageflag;

    private Context mContext;

    /**
     * Raw source lists as passed in; either may be null, in which case initData builds no groups
     * for that mode.
     */
    private ArrayList<UnPayDetail> unPaymentBody;

    private ArrayList<PayedDetail> paymentBody;

    private LayoutInflater mInflater;

    /**
     * Headers of unpaid orders, one per UnPayDetail in source order; each header holds the
     * checkbox state and the detail-shown flag for its group.
     */
    public List<QueryCostExLVGroupHeader> unpayGroupHeaderList;

    /**
     * Holds the same header objects that payedGHList wraps, so flags set through either list are
     * visible through both.
     */
    public List<QueryCostExLVGroupHeader> payGroupHeaderList;

    /**
     * One receipt-header list per paid order, at the same index as that order's header.
     */
    private ArrayList<ArrayList<QueryCostExLVGroupAttachHeader>> payAttachHeaderList;

    /**
     * Groups actually served in paid mode; each one pairs a paid header with its receipt-header
     * list.
     */
    private ArrayList<QueryCostExLVPayedGH> payedGHList;

    /**
     * Child rows per unpaid group; index i holds the line items of unpayGroupHeaderList.get(i).
     */
    private ArrayList<ArrayList<QueryCostExLVChildItem>> unpayChildItemList;

    private ArrayList<ArrayList<QueryCostExLVChildItem>> payChildItemList;

    /**
     * Receiver of detail and collapse clicks; while it is null the click handlers do nothing, and
     * they do not update the flag either.
     */
    private OnExtraSelectListener OnExtraSelectListener;

    /**
     * The derived lists must exist before initData runs, since it clears and fills them; the flag
     * is set first, but initData builds both modes regardless of it.
     */
    public QueryCostActivityExpandListAdapter(Context mContext,
                                              ArrayList<UnPayDetail> unPayDetailList,
                                              ArrayList<PayedDetail> payedDetailList, int flag)
    {
        this.mContext = mContext;
        this.unPaymentBody = unPayDetailList;
        this.paymentBody = payedDetailList;
        this.mInflater = LayoutInflater.from(mContext);
        setPageFlag(flag);

        unpayGroupHeaderList = new ArrayList<QueryCostExLVGroupHeader>();
        payGroupHeaderList = new ArrayList<QueryCostExLVGroupHeader>();
        payAttachHeaderList = new ArrayList<ArrayList<QueryCostExLVGroupAttachHeader>>();
        payedGHList = new ArrayList<QueryCostExLVPayedGH>();

        unpayChildItemList = new ArrayList<ArrayList<QueryCostExLVChildItem>>();
        payChildItemList = new ArrayList<ArrayList<QueryCostExLVChildItem>>();

        initData();
    }

    /**
     * Clears every derived list first, so repeated calls rebuild instead of appending. Each source
     * entry yields one header plus one child list added in the same iteration, which keeps group
     * and child indexes aligned; for example, two unpaid entries with 3 and 1 items give headers 0
     * and 1 with child lists of size 3 and 1. Each call creates new header objects, so checkbox
     * and detail flags from an earlier build are not carried over.
     */
    public void initData()
    {
        unpayGroupHeaderList.clear();
        payGroupHeaderList.clear();
        payAttachHeaderList.clear();
        payedGHList.clear();
        unpayChildItemList.clear();
        payChildItemList.clear();

        if (unPaymentBody != null)
        {
            for (UnPayDetail payDetail : unPaymentBody)
            {
                QueryCostExLVGroupHeader unpayheader = new QueryCostExLVGroupHeader();
                unpayheader.setOrderNo(payDetail.getPreNo());
                unpayheader.setOrderName(payDetail.getDiagnoseName());
                unpayheader.setOrderCost(payDetail.getTotalFee());
                unpayGroupHeaderList.add(unpayheader);

                // Copies each line item's name, price, spec, amount, charges, class and unit into
                // a row item for the child view.
                ArrayList<QueryCostExLVChildItem> unpaychildItems = new ArrayList<QueryCostExLVChildItem>();
                for (PayItemDetail itemDetail : payDetail.getItem1())
                {
                    QueryCostExLVChildItem item = new QueryCostExLVChildItem();
                    item.setItemMingZi(itemDetail.getItemName());
                    item.setItemDanJia(itemDetail.getItemPrice());
                    item.setItemGuiGe(itemDetail.getItemSpec());
                    item.setItemShuLiang(itemDetail.getItemAmount());
                    item.setItemJiaGe(itemDetail.getItemCharges());
                    item.setItemType(itemDetail.getItemClass());
                    item.setItemDanWei(itemDetail.getItemUnit());

                    unpaychildItems.add(item);
                }
                unpayChildItemList.add(unpaychildItems);
            }
        }

        if (paymentBody != null)
        {
            for (PayedDetail payedDetail : paymentBody)
            {
                QueryCostExLVGroupHeader payedheader = new QueryCostExLVGroupHeader();
                payedheader.setOrderNo(payedDetail.getPreNo());
                payedheader.setOrderName(payedDetail.getDiagnoseName());
                payedheader.setOrderCost(payedDetail.getTotalFee());
                payGroupHeaderList.add(payedheader);

                ArrayList<QueryCostExLVGroupAttachHeader> attacheaderlist = new ArrayList<QueryCostExLVGroupAttachHeader>();
                for (PayItemAttachDetail attachDetail : payedDetail.getItem2())
                {
                    QueryCostExLVGroupAttachHeader attacheader = new QueryCostExLVGroupAttachHeader();
                    attacheader.setOrderSubNo(attachDetail.getDupInvoiceCode());
                    attacheader.setOrderSubName(attachDetail.getDupInvoiceName());
                    attacheader.setOrderDestination(attachDetail.getExcDeptName());

                    attacheaderlist.add(attacheader);
                }
                payAttachHeaderList.add(attacheaderlist);

                ArrayList<QueryCostExLVChildItem> payedchildItems = new ArrayList<QueryCostExLVChildItem>();
                for (PayItemDetail itemDetail : payedDetail.getItem1())
                {
                    QueryCostExLVChildItem item = new QueryCostExLVChildItem();
                    item.setItemMingZi(itemDetail.getItemName());
                    item.setItemDanJia(itemDetail.getItemPrice());
                    item.setItemGuiGe(itemDetail.getItemSpec());
                    item.setItemShuLiang(itemDetail.getItemAmount());
                    item.setItemJiaGe(itemDetail.getItemCharges());
                    item.setItemType(itemDetail.getItemClass());
                    item.setItemDanWei(itemDetail.getItemUnit());

                    payedchildItems.add(item);
                }
                payChildItemList.add(payedchildItems);

                // Wraps the same payedheader instance already stored in payGroupHeaderList, not a
                // copy.
                QueryCostExLVPayedGH greaderList = new QueryCostExLVPayedGH(payedheader,
                    attacheaderlist);

                payedGHList.add(greaderList);

            }
        }

    }

    /**
     * Replays each group's current detail-shown flag to the listener in index order for the active
     * mode, so the receiver can re-apply per-group state. The listener is called here without a
     * null check, so setOnExtraSelectListener must have been called first.
     */
    public void refreshPage()
    {
        if (pageflag == PAGELEFT)
        {
            for (int i = 0; i < unpayGroupHeaderList.size(); i++)
            {
                OnExtraSelectListener.onExtraSelect(i, unpayGroupHeaderList.get(i)
                    .isBtnShowFlag());
            }
        }
        else
        if (pageflag == PAGERIGHT)
        {
            for (int i = 0; i < payedGHList.size(); i++)
            {
                OnExtraSelectListener.onExtraSelect(i, payedGHList.get(i).getHeader()
                    .isBtnShowFlag());
            }
        }
    }

    /**
     * Returns a QueryCostExLVGroupHeader in unpaid mode and a QueryCostExLVPayedGH in paid mode;
     * getGroupType and the collapse handler depend on that runtime type.
     */
    @Override
    public Object getGroup(int groupPosition)
    {
        if (pageflag == PAGELEFT)
        {
            return unpayGroupHeaderList.get(groupPosition);
        }
        else
        if (pageflag == PAGERIGHT)
        {
            return payedGHList.get(groupPosition);
        }
        return null;
    }

    @Override
    public int getGroupCount()
    {
        if (pageflag == PAGELEFT)
        {
            return unpayGroupHeaderList.size();
        }
        else
        if (pageflag == PAGERIGHT)
        {
            return payedGHList.size();
        }
        return 0;
    }

    /**
     * Uses the position as the id, so ids follow list order rather than the order data.
     */
    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    /**
     * Derives the view type from the runtime class of the group object, which follows pageflag:
     * unpaid headers map to GROUPCOMMON and paid pairs to GROUPUNITE. A null group, from an
     * unknown flag, also falls back to GROUPCOMMON.
     */
    @Override
    public int getGroupType(int groupPosition)
    {
        Object groupItem = getGroup(groupPosition);
        int flag = GROUPCOMMON;

        if (groupItem instanceof QueryCostExLVGroupHeader)
        {
            flag = GROUPCOMMON;
        }
        else
        if (groupItem instanceof QueryCostExLVPayedGH)
        {
            flag = GROUPUNITE;
        }
        return flag;
    }

    /**
     * Two types let the list recycle a convertView only into a group of the same kind, which keeps
     * the holder cast on getTag valid in each case.
     */
    @Override
    public int getGroupTypeCount()
    {
        return 2;
    }

    /**
     * Binds a header row with the view holder that matches the group type. For paid groups it also
     * grows or shrinks the inner group_ll container to one row per receipt header and decides,
     * from the header's btnShowFlag, whether the detail button sits on the header or on the last
     * receipt row.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent)
    {
        CommonHeadHolder commonHeadHolder;
        UniteHeadHolder uniteHeadHolder;

        final Object groupItem = getGroup(groupPosition);
        int type = getGroupType(groupPosition);
        switch (type)
        {
            case GROUPCOMMON:
                // 单一上级头文件
                if (convertView == null)
                {
                    // Both group types inflate the same layout; they differ only in which parts
                    // are shown and which holder class tags the view.
                    convertView = mInflater.inflate(R.layout.expand_list_group_item, null);
                    commonHeadHolder = new CommonHeadHolder();
                    commonHeadHolder.orderCb = (CheckBox)convertView.findViewById(R.id.order_cb);
                    commonHeadHolder.orderCb.setVisibility(View.VISIBLE);
                    commonHeadHolder.orderNo = (TextView)convertView.findViewById(R.id.order_num_tx);
                    commonHeadHolder.orderName = (TextView)convertView
                        .findViewById(R.id.order_name_tx);
                    commonHeadHolder.orderCost = (TextView)convertView
                        .findViewById(R.id.order_cost_tx);
                    commonHeadHolder.checkMoreBtn = (Button)convertView
                        .findViewById(R.id.order_check_detail);
                    commonHeadHolder.orderGroupRl = (RelativeLayout)convertView
                        .findViewById(R.id.order_rl);
                    commonHeadHolder.orderCheckRl = (RelativeLayout)convertView
                        .findViewById(R.id.order_check_rl);

                    convertView.setTag(commonHeadHolder);
                }
                else
                {
                    commonHeadHolder = (CommonHeadHolder)convertView.getTag();
                }

                final QueryCostExLVGroupHeader unpayGroupItem = (QueryCostExLVGroupHeader)groupItem;

                // While details are not shown, the check area with the detail button is visible,
                // and clicking it reports (position, true) and marks the header as shown. Once
                // details are shown, the area is hidden and the plain background is used. Both
                // branches set visibility and background because a recycled view keeps whatever
                // the previous group left.
                if (!unpayGroupItem.isBtnShowFlag())
                {
                    commonHeadHolder.orderCheckRl.setVisibility(View.VISIBLE);

                    commonHeadHolder.checkMoreBtn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (OnExtraSelectListener != null)
                            {
                                OnExtraSelectListener.onExtraSelect(groupPosition, true);
                                unpayGroupItem.setBtnShowFlag(true);
                            }
                        }
                    });
                    commonHeadHolder.orderGroupRl.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.bg_home_visit_item1));

                }
                else
                {
                    commonHeadHolder.orderCheckRl.setVisibility(View.GONE);
                    commonHeadHolder.orderGroupRl.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.top_range));
                }

                // The listener is attached before setChecked, so any change fired while binding
                // carries this group's position and the model's own value instead of a recycled
                // view's old position; with isChecked equal to the stored state, the single-select
                // update leaves the model consistent.
                commonHeadHolder.orderCb.setVisibility(View.VISIBLE);
                commonHeadHolder.orderCb
                    .setOnCheckedChangeListener(new PayCBOnCheckedChangeListener(groupPosition));
                commonHeadHolder.orderCb.setChecked(unpayGroupItem.isCheck());

                commonHeadHolder.orderNo.setText(unpayGroupItem.getOrderNo());
                commonHeadHolder.orderName.setText(unpayGroupItem.getOrderName());
                // Prefixes the cost with the yuan sign; the cost value itself is shown as stored.
                commonHeadHolder.orderCost.setText("￥" + unpayGroupItem.getOrderCost());

                break;
            case GROUPUNITE:
                // 复合性上级头文件
                if (convertView == null)
                {
                    convertView = mInflater.inflate(R.layout.expand_list_group_item, null);
                    uniteHeadHolder = new UniteHeadHolder();
                    uniteHeadHolder.orderCb = (CheckBox)convertView.findViewById(R.id.order_cb);
                    // Paid headers keep the checkbox invisible rather than gone, so it still takes
                    // up its space and the other header views keep their positions.
                    uniteHeadHolder.orderCb.setVisibility(View.INVISIBLE);
                    uniteHeadHolder.orderNo = (TextView)convertView.findViewById(R.id.order_num_tx);
                    uniteHeadHolder.orderName = (TextView)convertView
                        .findViewById(R.id.order_name_tx);
                    uniteHeadHolder.orderCost = (TextView)convertView
                        .findViewById(R.id.order_cost_tx);
                    uniteHeadHolder.checkMoreBtn = (Button)convertView
                        .findViewById(R.id.order_check_detail);

                    uniteHeadHolder.orderGroupRl = (RelativeLayout)convertView
                        .findViewById(R.id.order_rl);

                    uniteHeadHolder.orderCheckRl = (RelativeLayout)convertView
                        .findViewById(R.id.order_check_rl);

                    convertView.setTag(uniteHeadHolder);
                }
                else
                {
                    uniteHeadHolder = (UniteHeadHolder)convertView.getTag();
                }

                // 共有部分头结点的view转换
                final QueryCostExLVGroupHeader commonheader = ((QueryCostExLVPayedGH)groupItem)
                    .getHeader();
                uniteHeadHolder.orderNo.setText(commonheader.getOrderNo());
                uniteHeadHolder.orderName.setText(commonheader.getOrderName());
                uniteHeadHolder.orderCost.setText("￥" + commonheader.getOrderCost());
                uniteHeadHolder.orderGroupRl.setBackgroundDrawable(mContext.getResources()
                    .getDrawable(R.drawable.top_range));
                uniteHeadHolder.orderCheckRl.setVisibility(View.VISIBLE);

                // 未显示详单时，头部显示详单按钮
                if (!commonheader.isBtnShowFlag())
                {
                    // The header button is offered only while details are hidden; further down,
                    // the last receipt row may take the button over.
                    uniteHeadHolder.orderCheckRl.setVisibility(View.VISIBLE);
                    uniteHeadHolder.checkMoreBtn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (OnExtraSelectListener != null)
                            {
                                OnExtraSelectListener.onExtraSelect(groupPosition, true);
                                commonheader.setBtnShowFlag(true);
                            }
                        }
                    });

                    uniteHeadHolder.orderGroupRl.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.bg_home_visit_item1));
                }
                else
                {
                    // 隐藏detail按钮（点了显示收据详情按钮之后
                    // 且完成显示子items的view的填充之后）
                    uniteHeadHolder.orderCheckRl.setVisibility(View.GONE);
                    uniteHeadHolder.orderGroupRl.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.top_range));
                }

                // 中途组件：呈现双联单部分
                LinearLayout groupLl = (LinearLayout)convertView.findViewById(R.id.group_ll);

                ArrayList<QueryCostExLVGroupAttachHeader> attachheaders = ((QueryCostExLVPayedGH)groupItem)
                    .getAttachheader();

                // group_ll's first child is not a receipt row, so the rows already present number
                // childCount - 1. Example: with 3 receipt headers and only that first child
                // present, needNum = 3 - 0 = 3 rows to inflate; a recycled view holding 5 rows for
                // a group with 2 headers gives 2 - 5 = -3, so the last three children are removed.
                // After this step group_ll holds exactly one row per receipt header.
                int needNum = attachheaders.size() - (groupLl.getChildCount() - 1);
                // 动态填充双联单小项个数
                if (needNum >= 0)
                {
                    for (int i = 0; i < needNum; i++)
                    {
                        // Each added row is inflated without a parent and appended at the end of
                        // group_ll.
                        View v = mInflater.inflate(R.layout.expand_list_group_payedaddi_item_, null);
                        groupLl.addView(v);
                    }
                }
                else
                {
                    for (int i = 0; i < -needNum; i++)
                    {
                        // Removes from the end, so the first, non-receipt child stays in place.
                        groupLl.removeViewAt(groupLl.getChildCount() - 1);
                    }
                }

                // 动态规划"中途组件"的文本设置及按钮工作设置
                for (int i = 1; i < groupLl.getChildCount(); i++)
                {
                    ((TextView)groupLl.getChildAt(i).findViewById(R.id.order_detail_subnum_tx))
                        .setText(attachheaders.get(i - 1).getOrderSubNo());
                    ((TextView)groupLl.getChildAt(i).findViewById(R.id.order_detail_subname_tx))
                        .setText(attachheaders.get(i - 1).getOrderSubName());
                    ((TextView)groupLl.getChildAt(i).findViewById(R.id.order_detail_destination_tx))
                        .setText(attachheaders.get(i - 1).getOrderDestination());
                    ((TextView)groupLl.getChildAt(i).findViewById(R.id.order_detail_serinum_tx))
                        .setText(attachheaders.get(i - 1).getOrderSeriNo());

                    // Only the last receipt row can carry the detail button. While details are
                    // hidden, the button moves there: the header's own button area is hidden, and
                    // the row's order_payed_rl is shown with the bottom frame. With no receipt
                    // headers this loop never runs, so the header keeps its own button as set
                    // above.
                    if (i == groupLl.getChildCount() - 1)
                    {
                        // 最后一项显示详单按钮
                        if (!commonheader.isBtnShowFlag())
                        {
                            // 将组件背景归纳正常，同时隐藏头部详单按钮
                            uniteHeadHolder.orderGroupRl.setBackgroundDrawable(mContext
                                .getResources().getDrawable(R.drawable.top_range));
                            uniteHeadHolder.orderCheckRl.setVisibility(View.GONE);
                            // 本组件内部的尾部组件按钮可见
                            ((RelativeLayout)groupLl.getChildAt(i).findViewById(R.id.order_payed_rl))
                                .setVisibility(View.VISIBLE);

                            ((Button)groupLl.getChildAt(i).findViewById(R.id.order_show_btn))
                                .setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        // Same effect as the header button: reports (position,
                                        // true) and marks the header as shown, which hides this
                                        // row's bar on the next bind.
                                        if (OnExtraSelectListener != null)
                                        {
                                            OnExtraSelectListener.onExtraSelect(groupPosition, true);
                                            commonheader.setBtnShowFlag(true);
                                        }
                                    }
                                });
                            // 尾部前面的外框
                            ((RelativeLayout)groupLl.getChildAt(i).findViewById(R.id.order_payed_rl))
                                .setBackgroundDrawable(mContext.getResources().getDrawable(
                                    R.drawable.bot_range));

                        }
                        else
                        {
                            // 刚点击完显示收据详情
                            // 就将当前组件隐藏
                            ((RelativeLayout)groupLl.getChildAt(i).findViewById(R.id.order_payed_rl))
                                .setVisibility(View.GONE);
                            ((RelativeLayout)groupLl.getChildAt(i).findViewById(R.id.order_payed_rl))
                                .setBackgroundDrawable(mContext.getResources().getDrawable(
                                    R.drawable.top_range));
                        }
                    }
                    else
                    {
                        // 非最后一个元素
                        // 仅仅显示部分信息
                        ((RelativeLayout)groupLl.getChildAt(i).findViewById(R.id.order_payed_rl))
                            .setVisibility(View.GONE);
                    }
                }

                // 复合条目隐藏结算按钮
                uniteHeadHolder.orderCb.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        // Returns the reused or inflated view; for an unknown type the incoming convertView is
        // returned unchanged.
        return convertView;
    }

    /**
     * Caches a header row's subviews so recycled rows skip findViewById.
     */
    class CommonHeadHolder
    {
        CheckBox orderCb;

        TextView orderNo;

        TextView orderName;

        TextView orderCost;

        Button checkMoreBtn;

        RelativeLayout orderGroupRl;

        RelativeLayout orderCheckRl;
    }

    /**
     * Holds the same subviews as CommonHeadHolder, but as a distinct class, so each group type
     * tags its views with its own holder type.
     */
    class UniteHeadHolder
    {
        CheckBox orderCb;

        TextView orderNo;

        TextView orderName;

        TextView orderCost;

        Button checkMoreBtn;

        RelativeLayout orderGroupRl;

        RelativeLayout orderCheckRl;
    }

    /**
     * Reads from the child list at the group's index for the current mode; both indexes must lie
     * within the sizes built by initData.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        if (pageflag == PAGELEFT)
        {
            return unpayChildItemList.get(groupPosition).get(childPosition);
        }
        else
        if (pageflag == PAGERIGHT)
        {
            return payChildItemList.get(groupPosition).get(childPosition);
        }
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        if (pageflag == PAGELEFT)
        {
            return unpayChildItemList.get(groupPosition).size();
        }
        else
        if (pageflag == PAGERIGHT)
        {
            return payChildItemList.get(groupPosition).size();
        }
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition)
    {
        return super.getChildType(groupPosition, childPosition);
    }

    /**
     * A single child layout means every child shares one type; getChildType falls back to
     * BaseExpandableListAdapter, which returns 0.
     */
    @Override
    public int getChildTypeCount()
    {
        return 1;
    }

    /**
     * Binds one line item: name, spec, unit price per unit, quantity with unit, and total. Rows
     * are recycled, so the first-row divider and the bottom bar are reset on every bind; only the
     * first child shows the divider and only the last shows the collapse bar. Example: in a group
     * with 3 items, the divider shows on child 0 and the collapse button on child 2.
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent)
    {
        PayItemHolder itemHolder = null;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.expand_list_child_item_, null);
            itemHolder = new PayItemHolder();
            itemHolder.firstChLine = convertView.findViewById(R.id.firstchild_line);
            itemHolder.orderDetailName = (TextView)convertView.findViewById(R.id.order_child_name);
            itemHolder.orderDetailStandard = (TextView)convertView
                .findViewById(R.id.order_child_standard_tx);
            itemHolder.orderDetailPrice = (TextView)convertView
                .findViewById(R.id.order_child_price_tx);
            itemHolder.orderDetailCount = (TextView)convertView
                .findViewById(R.id.order_child_count_tx);
            itemHolder.orderDetailTotal = (TextView)convertView
                .findViewById(R.id.order_child_totalcost_tx);
            itemHolder.orderUnpayRl = (RelativeLayout)convertView
                .findViewById(R.id.order_lastchild_rl);
            itemHolder.orderDetailCollapseBtn = (Button)convertView
                .findViewById(R.id.order_lastchild_collapse_btn);
            convertView.setTag(itemHolder);
        }
        else
        {
            itemHolder = (PayItemHolder)convertView.getTag();
        }
        QueryCostExLVChildItem itemDate = (QueryCostExLVChildItem)getChild(groupPosition,
            childPosition);

        itemHolder.orderDetailName.setText(itemDate.getItemMingZi());
        itemHolder.orderDetailStandard.setText(itemDate.getItemGuiGe());
        // Example: price 12.5 with unit box renders as ￥12.5/box, and amount 2 renders as 2 box.
        itemHolder.orderDetailPrice.setText("￥" + itemDate.getItemDanJia() + "/"
                                            + itemDate.getItemDanWei());
        itemHolder.orderDetailCount.setText(itemDate.getItemShuLiang() + " "
                                            + itemDate.getItemDanWei());
        itemHolder.orderDetailTotal.setText("￥" + itemDate.getItemJiaGe());
        itemHolder.orderUnpayRl.setVisibility(View.GONE);
        // getChildId returns childPosition, so this tests for the first child.
        itemHolder.firstChLine.setVisibility(getChildId(groupPosition, childPosition) == 0
                                             ? View.VISIBLE : View.INVISIBLE);

        if (isLastChild)
        {
            itemHolder.orderUnpayRl.setVisibility(View.VISIBLE);
            itemHolder.orderDetailCollapseBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (OnExtraSelectListener != null)
                    {
                        // Collapse reports (position, false) and clears the flag on whichever
                        // header type the current mode serves, so the next header bind shows the
                        // detail button again.
                        OnExtraSelectListener.onExtraSelect(groupPosition, false);

                        Object header = getGroup(groupPosition);

                        if (header instanceof QueryCostExLVGroupHeader)
                        {
                            ((QueryCostExLVGroupHeader)header).setBtnShowFlag(false);
                        }
                        else
                        if (header instanceof QueryCostExLVPayedGH)
                        {
                            ((QueryCostExLVPayedGH)header).getHeader().setBtnShowFlag(false);
                        }
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches a child row's subviews for reuse across binds.
     */
    class PayItemHolder
    {
        View firstChLine;

        ImageView orderImg;

        TextView orderDetailName;

        TextView orderDetailStandard;

        TextView orderDetailPrice;

        TextView orderDetailCount;

        TextView orderDetailTotal;

        RelativeLayout orderUnpayRl;

        Button orderDetailCollapseBtn;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    /**
     * Children are selectable, so clicks on line-item rows reach the list's child click listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    /**
     * Replaces any earlier listener; the click handlers check it for null, while refreshPage calls
     * it directly.
     */
    public void setOnExtraSelectListener(OnExtraSelectListener l)
    {
        this.OnExtraSelectListener = l;
    }

    /**
     * position is the group index in the current mode; flag is true when details are requested and
     * false on collapse, or in refreshPage the group's stored flag.
     */
    public interface OnExtraSelectListener
    {
        public void onExtraSelect(int position, boolean flag);
    }

    public int getPageFlag()
    {
        return pageflag;
    }

    /**
     * Only switches which prepared lists are read; initData builds both modes, so no rebuild is
     * needed, but the list has to be notified before it redraws with the other data set.
     */
    public void setPageFlag(int pageflag)
    {
        this.pageflag = pageflag;
    }

    /**
     * Swaps the source lists and rebuilds every derived list; it does not call
     * notifyDataSetChanged itself.
     */
    public void setAdapterData(ArrayList<UnPayDetail> unPayDetailList,
                               ArrayList<PayedDetail> payedDetailList)
    {
        this.unPaymentBody = unPayDetailList;
        this.paymentBody = payedDetailList;

        initData();
    }

    /**
     * Keeps at most one unpaid order checked: checking a group unchecks every other one, while
     * unchecking touches only that group. Example: with groups 0 to 2 and group 1 checked,
     * checking group 2 leaves only group 2 set. It always works on unpayGroupHeaderList, and only
     * unpaid headers get this listener.
     */
    public class PayCBOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
    {
        /**
         * Group index this listener was created for; the constructor replaces the initial -1.
         */
        int position = -1;

        public PayCBOnCheckedChangeListener(int position)
        {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (isChecked)
            {
                for (int i = 0; i < unpayGroupHeaderList.size(); i++)
                {
                    if (i == position)
                    {
                        unpayGroupHeaderList.get(i).setCheck(true);
                    }
                    else
                    {
                        unpayGroupHeaderList.get(i).setCheck(false);
                    }
                }
            }
            else
            {
                // 当前取消了这项
                unpayGroupHeaderList.get(position).setCheck(false);
            }
            // Redraws so the other rows' checkboxes show the states that were just cleared.
            notifyDataSetChanged();
        }
    }
}
