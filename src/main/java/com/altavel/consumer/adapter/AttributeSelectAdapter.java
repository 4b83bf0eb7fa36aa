/*
 * Shows one row per product attribute, each with a name and a flow layout of option tags whose
 * checked state lives in the option beans themselves. bindItem sets the layout's selection limit,
 * builds a tag adapter over the attribute's options and preselects the options whose isCheck is
 * true. A tag click rewrites the beans: rows with getNumber() of 1 keep at most one option
 * checked, other rows toggle options up to getNumber(), and required rows must keep at least one
 * option checked. When a click passes those checks the registered listener gets the row, the
 * tapped option and a previously checked option; otherwise the beans are corrected and every row
 * is rebound with notifyDataSetChanged.
 */
package com.altavel.consumer.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altavel.consumer.R;
import com.altavel.consumer.model.AllAttributeListBean;
import com.altavel.consumer.util.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AttributeSelectAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<AllAttributeListBean> attributes;
    private Activity activity;
    /**
     * Called on every accepted click with no null check, so it must be set before the user can tap
     * a tag.
     */
    private OnAttributeSelectListener listener;

    /**
     * Shared by all rows: bindItem clears and refills it for the row being bound before handing it
     * to that row's tag adapter.
     */
    Set<Integer> selectedPositions = new HashSet<>();
    /**
     * Recomputed on each click in a row with getNumber() of 1 and passed to the listener as
     * checkedPosition, with -1 when no other checked option was found. Other rows leave it
     * untouched, so the listener then gets the value from an earlier click.
     */
    private int lastChecked = -1; //标记上次选中的位置
    /**
     * Set only inside the click handler and reset to false right after it is read, so each click
     * starts from false.
     */
    private boolean selectionValid;
    /**
     * Holds the adapter of whichever row was bound last; each row's layout keeps its own reference
     * through setAdapter.
     */
    private TagAdapter<AllAttributeListBean.GroupListBean> tagAdapter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AttributeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public interface OnAttributeSelectListener {
        /**
         * position is the row's adapter position and selectedItem is the tapped option's index
         * within that row.
         */
        void onItemSelected(View view, int position, int selectedItem, int checkedPosition);
    }

    public void setOnAttributeSelectListener(OnAttributeSelectListener listener) {
        this.listener = listener;
    }

    public AttributeSelectAdapter(Activity activity, List<AllAttributeListBean> attributeList) {
        inflater = LayoutInflater.from(activity);
        this.attributes = attributeList;
        this.activity = activity;
    }

    class AttributeViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TagFlowLayout tagLayout;

        public AttributeViewHolder(View itemView) {
            super(itemView);
            tagLayout = (TagFlowLayout) itemView.findViewById(R.id.id_flowlayout);
            nameView = (TextView) itemView.findViewById(R.id.attribute_name);
        }

        /**
         * Hiding sets the size to zero as well as GONE so the row takes no space in the list;
         * bindItem always passes true, so a recycled row that was hidden is shown again.
         */
        public void setItemVisible(boolean visible) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }

    }

    public AttributeViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_attribute_select_list_item, parent, false);
        AttributeViewHolder holder = new AttributeViewHolder(view);
        return holder;
    }

    public void bindItem(final AttributeViewHolder holder, final int position) {
        final AllAttributeListBean bean = attributes.get(position);
        holder.nameView.setText(bean.getPropertyName());
        holder.tagLayout.setTag(position);

        if ((int) (holder.tagLayout.getTag()) == position) {

            //单选多选设置
            if (bean.isMultiSelect()) {
                // The layout's own limit comes from isMultiSelect, while the click handler below
                // counts against getNumber().
                holder.tagLayout.setMaxSelectCount(-1);
            } else {
                holder.tagLayout.setMaxSelectCount(1);
            }
            //tag添加
            tagAdapter = new TagAdapter<AllAttributeListBean.GroupListBean>(bean.getGroupList()) {
                @Override
                public View getView(FlowLayout parent, int position, AllAttributeListBean.GroupListBean t) {
                    TextView tv = (TextView) inflater.inflate(R.layout.tv, holder.tagLayout, false);//.xml容器
                    tv.setText(t.getValueName());
                    return tv;
                }

                @Override
                public boolean setSelected(int position, AllAttributeListBean.GroupListBean bean) {
                    return super.setSelected(position, bean);
                }
            };
            holder.tagLayout.setAdapter(tagAdapter);

            //初始化选中项
            selectedPositions.clear();
            // Rebuilds the preselected set from the beans, so a rebind after notifyDataSetChanged
            // shows exactly the options whose isCheck is true.
            for (int i = 0; i < attributes.get(holder.getAdapterPosition()).getGroupList().size(); i++) {
                if (attributes.get(holder.getAdapterPosition()).getGroupList().get(i).isCheck()) {
                    selectedPositions.add(i);
                }
            }
            tagAdapter.setSelectedList(selectedPositions);

            // The handler looks the row up through holder.getAdapterPosition() at click time
            // rather than the bound position, so it follows the row if items move.
            holder.tagLayout.setOnTagClickListener((view, tpos, tagLayout) -> {
                //选项点击事件
                //本项是否单选
                if(attributes.get(holder.getAdapterPosition()).getNumber()==1){
                    //查找本项中点击项以外的选中项
                    for(int i=0;i<attributes.get(holder.getAdapterPosition()).getGroupList().size();i++){
                        // This scan runs before any bean changes, so it sees the previous
                        // selection. Example: options 0 to 2 with only 2 checked and a tap on 0:
                        // i=0 and i=1 are unchecked and set -1, then i=2 is checked and is not the
                        // tap, so lastChecked becomes 2 and the loop stops.
                        if(attributes.get(holder.getAdapterPosition()).getGroupList().get(i).isCheck()){
                            //本项中有选中一项
                            if(tpos == i){
                                //点击了当前选中的选项
                                continue;
                            }else{
                                lastChecked = i;
                                break;
                            }
                        }else{
                            //该选项未选中
                            lastChecked = -1;
                            continue;
                        }
                    }

                    // Tapping the checked option clears the whole row, so the row can end with
                    // nothing checked until the required check below runs.
                    if(attributes.get(holder.getAdapterPosition()).getGroupList().get(tpos).isCheck()){
                        //点击了当前选中的选项 取消本项所有选中项
                        for(int n=0;n<attributes.get(holder.getAdapterPosition()).getGroupList().size();n++){
                            attributes.get(holder.getAdapterPosition()).getGroupList().get(n).setCheck(false);
                        }
                    }else{
                        //点击了本项中未选中项 将原选中项置为未选中 切换到当前点击项
                        for(int n=0;n<attributes.get(holder.getAdapterPosition()).getGroupList().size();n++){
                            // Clearing every option first keeps at most one checked once the
                            // tapped one is set.
                            attributes.get(holder.getAdapterPosition()).getGroupList().get(n).setCheck(false);
                        }
                        attributes.get(holder.getAdapterPosition()).getGroupList().get(tpos).setCheck(true);
                    }
                }else{
                    //本项可多选 通过点击更新数据
                    if(attributes.get(holder.getAdapterPosition()).getGroupList().get(tpos).isCheck()){
                        // Unchecking is not refused here; only the required check below can
                        // restore the option.
                        attributes.get(holder.getAdapterPosition()).getGroupList().get(tpos).setCheck(false);
                    }else{
                        //先通过遍历查看已选中了几项 不能超过指定数量
                        int count = 0;
                        // Counts before adding. With getNumber() 3 and three options checked, a
                        // fourth click is refused with a toast, and the rows are rebound so the
                        // flow layout matches the beans again.
                        for(int i=0;i<attributes.get(holder.getAdapterPosition()).getGroupList().size();i++){
                            if(attributes.get(holder.getAdapterPosition()).getGroupList().get(i).isCheck()){
                                count++;
                            }
                        }
                        //本项最多可选i个 不能再选
                        if(count==attributes.get(holder.getAdapterPosition()).getNumber()){
                            ToastUtil.show(activity,"本项最多可选"+count+"个");
                            notifyDataSetChanged();
                        }else{
                            attributes.get(holder.getAdapterPosition()).getGroupList().get(tpos).setCheck(true);
                        }
                    }
                }

                //验证是否选择 回调
                if(attributes.get(holder.getAdapterPosition()).isRequired()){
                    //本项必须要选择 判断集合中是否有选中项
                    for(int i=0;i<attributes.get(holder.getAdapterPosition()).getGroupList().size();i++){
                        // Any single checked option makes the row valid; nothing in the loop sets
                        // the flag back to false.
                        if(attributes.get(holder.getAdapterPosition()).getGroupList().get(i).isCheck()){
                            selectionValid = true;
                        }
                    }
                }else{
                    //本项不是必须选择的
                    selectionValid = true;
                }

                if(selectionValid){
                    //验证通过 回调
                    selectionValid = false;
                    // For a tap on the already checked option of a single-choice row, the row
                    // reported here now has nothing checked.
                    listener.onItemSelected(view, holder.getAdapterPosition(),tpos,lastChecked);
                }else{
                    //验证没有通过 提示且自动选中
                    selectionValid = false;
                    ToastUtil.show(activity,"本项必须要选一个选项");
                    // Re-checks the tapped option so a required row is not left empty, then
                    // rebinds every row so the layouts show it. Example: tapping the only checked
                    // option of a required single-choice row clears it above, fails here, and
                    // comes back checked.
                    attributes.get(holder.getAdapterPosition()).getGroupList().get(tpos).setCheck(true);
                    notifyDataSetChanged();
                }

                return true;
            });

        }

        holder.setItemVisible(true);
    }

    @Override
    public int getItemCount() {
        // One row per attribute bean in the list given to the constructor.
        return attributes.size();
    }

}
