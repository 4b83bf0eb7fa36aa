/*
 * Lets the user write a note of at most 100 characters and either hands it back to the calling
 * screen or sends it to the server, with a row of tags that can be tapped to append their names to
 * the note. onCreate binds the views, registers this activity with a new ApiClient and reads the
 * isAllNeed extra. setupViews then fills the text box, wires the listeners and asks the server for
 * tags, whose array reply onSuccess places behind the built-in tags. The tags list is the state
 * shared by the adapter, the tag click listener, edit and that reply handler. In edit mode, tag
 * taps queue IDs in deletedIds, and edit sends them in one request when edit mode is switched off.
 */
package com.altavel.consumer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altavel.consumer.R;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.TagBean;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the ResultCallback for every ApiClient request it makes,
 * so replies come back through the onSuccess and onFaile methods below, keyed by an int type.
 */
public class ActivityNeed extends BaseActivity implements View.OnClickListener, ResultCallback{
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.layout_title_bar)
    AutoRelativeLayout layoutTitleBar;
    @BindView(R.id.tv_counts)
    TextView tvCounts;
    @BindView(R.id.autoLinearLayout)
    AutoLinearLayout autoLinearLayout;
    @BindView(R.id.edt_book_information)
    EditText edtBookInformation;
    @BindView(R.id.layout_edt)
    AutoRelativeLayout layoutEdt;
    @BindView(R.id.eidt)
    TextView eidt;
    @BindView(R.id.history_flowlayout)
    TagFlowLayout historyFlowlayout;
    @BindView(R.id.need_tag_lay)
    AutoRelativeLayout needTagLay;
    /**
     * Created in onCreate and registered there; every request in this class goes through it and
     * names this activity as the callback.
     */
    private ApiClient api;
    private NetworkErrorHandler errorHandler;
    /**
     * Read from the isAllNeed extra and false when the extra is absent; when true, commit returns
     * the text to the caller instead of calling updateNeed.
     */
    private boolean allNeedMode;
    /**
     * Decides whether a tag tap deletes or appends; only edit flips it, and edit also sets every
     * tag's edit flag to match.
     */
    private boolean editMode=false;
    private TagAdapter<TagBean> tagAdapter;
    /**
     * Holds the IDs of tags removed in the current edit session, each followed by a comma, for
     * example "5,9," after tapping tags 5 and 9; edit strips the last comma before sending and
     * then resets this to empty.
     */
    String deletedIds="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need);
        ButterKnife.bind(this);
        api = init(getContext());
        // The registration keyed by this class is undone in onDestroy with the same key.
        api.addCallback(ActivityNeed.class);
        allNeedMode=getIntent().getBooleanExtra("isAllNeed",false);

        setupViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        api.removeCallback(ActivityNeed.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses any loading dialog still showing when the activity comes back to the
        // foreground.
        loadDialog.hideLoading();
    }

    /**
     * 打开输入法键盘 --
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText)
    {
        // Focus must land on the field before the soft input mode is set, so the keyboard opens on
        // this field; SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the keyboard when it
        // gains focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void setupViews() {
        layoutTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        layoutEdt.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvCommit.setOnClickListener(this);

        // A prefilled note arrives in the need extra, and the counter is seeded by hand because
        // the TextWatcher is attached only afterwards and does not see this setText.
        if (!AppUtils.isEmpty(getIntent().getStringExtra("need")))
        {
            edtBookInformation.setText(getIntent().getStringExtra("need"));
            tvCounts.setText(""+getIntent().getStringExtra("need").length());
        }
        showSoftInputFromWindow(this,edtBookInformation);

        edtBookInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                tvCounts.setText(""+s.length());

                // Over 100 characters, for example 101, the counter turns red, which matches the
                // limit the commit button enforces; 100 or fewer stays orange.
                if (s.length()>100)
                {
                    tvCounts.setTextColor(getResources().getColor(R.color.red));
                }else {
                    tvCounts.setTextColor(getResources().getColor(R.color.edt_hint_orange));
                }
            }
        });


        needTagLay.setVisibility(View.VISIBLE);

        // The adapter reads from tags, which is only cleared, added to and removed from, never
        // reassigned. Each of those changes is followed by tagAdapter.notifyDataChanged().
        historyFlowlayout.setAdapter(tagAdapter= new TagAdapter<TagBean>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, TagBean tagBean) {
                // A new view is inflated for every position, and the delete icon is only ever made
                // visible here, when the tag is in edit state and has an ID.
                View view = LayoutInflater.from(ActivityNeed.this).inflate(R.layout.hotflowlayout_need_tv,
                        historyFlowlayout, false);
                TextView tv = (TextView) view.findViewById(R.id.tv);
                ImageView img=(ImageView)view.findViewById(R.id.img);

                if (tags.get(position).isEdit()&&!AppUtils.isEmpty(tags.get(position).getID()))
                {
                    img.setVisibility(View.VISIBLE);
                }

                tv.setText(tagBean.getTagName());
                return view;
            }

            @Override
            public boolean setSelected(int position, TagBean tagBean) {
                return super.setSelected(position, tagBean);
            }
        });

        historyFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Outside edit mode a tap appends the tag name and moves the cursor to the end;
                // setText also runs the TextWatcher, so the counter and its colour update.
                if (!editMode)
                {
                    edtBookInformation.setText(edtBookInformation.getText().toString()+tags.get(position).getTagName());
                    edtBookInformation.setSelection(edtBookInformation.getText().length());
                }else {
                    // In edit mode only a tag with an ID is removed from the list and queued in
                    // deletedIds; the server hears of it only when edit mode is turned off, and
                    // any other tag just shows a toast.
                    if (!AppUtils.isEmpty(tags.get(position).getID()))
                     {
                         deletedIds+=tags.get(position).getID()+",";
                         tags.remove(position);
                         tagAdapter.notifyDataChanged();
                     }else {
                         ToastUtil.show(ActivityNeed.this,"店铺标签无法删除");
                    }
                }
                // Returning true marks the tap as handled.
                return true;
            }
        });

        requestTags();
    }

    /**
     * Toggles edit mode. Entering marks every tag editable so the delete icons appear and relabels
     * the button. Leaving clears those marks, restores the label and, if tags were removed, sends
     * their IDs as one comma-separated ids value through deleteConsumerRemarkTag.
     */
    public void edit(View v)
    {
        if (!editMode)
        {
            for (int i=0;i<tags.size();i++)
            {
                tags.get(i).setEdit(true);
            }
            tagAdapter.notifyDataChanged();
            eidt.setText("保存");
            editMode=true;
        }else {
            for (int i=0;i<tags.size();i++)
            {
                tags.get(i).setEdit(false);
            }
            tagAdapter.notifyDataChanged();
            eidt.setText("编辑");
            editMode=false;

            if (!AppUtils.isEmpty(deletedIds))
            {
                JSONObject object=new JSONObject();
                try {
                    // Drops the trailing comma, so "5,9," is sent as "5,9".
                    object.put("ids",deletedIds.substring(0,deletedIds.length()-1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                api.deleteConsumerRemarkTag(object,this);
                // Reset after the call so the next edit session starts with no queued IDs.
                deletedIds="";
            }

        }
    }


    private void requestTags() {
        HashMap<String, String> params = new HashMap<>();
        // Asks for the tags with an empty parameter map; the reply comes back through this
        // activity's callbacks.
        api.getConsumerRemarkTag(params,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_edt:
                edtBookInformation.setFocusable(true);
                edtBookInformation.requestFocus();

                //打开软键盘
                InputMethodManager inputManager = (InputMethodManager) edtBookInformation.getContext().getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, showing it when hidden; the
                // HIDE_NOT_ALWAYS flag applies only when it hides.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_commit:

                // The limit is checked on String length, so exactly 100 passes and 101 shows a
                // toast. With allNeedMode the text goes back at once with result code 7; otherwise
                // it is sent through updateNeed and the activity stays open.
                if (edtBookInformation.getText().toString().length()<=100)
                {
                    if (allNeedMode)
                    {
                        Intent intent = new Intent();
                        intent.putExtra("need",edtBookInformation.getText().toString());
                        setResult(7,intent);
                        finish();
                    }else {
                        JSONObject object=new JSONObject();
                        try {
                            object.put("need",edtBookInformation.getText().toString());
                            // detailId comes from the id extra and falls back to 0 when that extra
                            // is absent.
                            object.put("detailId",getIntent().getIntExtra("id",0));
                            api.updateNeed(object,this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    ToastUtil.show(ActivityNeed.this,"不能超过100字");
                }


                break;
            default:
                break;
        }
    }

    /**
     * Returns a new client on each call; onCreate calls it once.
     */
    public ApiClient init(Context context) {
        return new ApiClient(context);
    }

    @Override
    public void onSuccess(int type, JSONObject obj) {
        // Every object reply first hides the loading dialog, whatever its type.
        loadDialog.hideLoading();
        switch (type)
        {
            case 228:
                // Reads the note from the field when the reply arrives and returns it with the
                // same result code 7 as the allNeedMode commit path.
                Intent intent = new Intent();
                intent.putExtra("need",edtBookInformation.getText().toString());
                setResult(7,intent);
                finish();

                break;

            case 204:
                // Only the codes "1" and "-1" act: "1" stores the data value through saveTicket,
                // and "-1" opens the login screen with LogionCode "-1" and calls finishAll on the
                // ActivityStack.
                if (obj.optString(AppConfig.codeKey).equals("1")) {
                    PrefsHelper.getInstance(ActivityNeed.this).saveTicket(obj.optString(AppConfig.dataObjKey));
                } else if (obj.optString(AppConfig.codeKey).equals("-1")) {
                    Intent in1 = new Intent(getContext(), ActivityLogin.class);
                    in1.putExtra("LogionCode", "-1");
                    startActivity(in1);
                    ActivityStack.getInstance(this).finishAll();
                }
                break;
        }
    }

    @Override
    public void onSuccess(int type, JSONArray obj) {
        loadDialog.hideLoading();
        switch (type)
        {
            case 226:
                // Rebuilds the list in place, with the built-in tags first and then each element
                // parsed into a TagBean with Gson; an element that is not a JSON object is logged
                // and skipped while the rest still load.
                tags.clear();
                addDefaultTags();

                for (int i=0;i<obj.length();i++)
                {
                    try {
                        TagBean tagBean=new Gson().fromJson(obj.getJSONObject(i).toString(),TagBean.class);
                        tags.add(tagBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // One refresh after the loop redraws the whole rebuilt list.
                tagAdapter.notifyDataChanged();
                break;
        }

    }

    /**
     * Builds six tags with empty-string IDs, appends them to defaultTags and then copies all of
     * defaultTags into tags.
     */
    private void addDefaultTags()
    {
        TagBean bean=new TagBean();
        bean.setID("");
        bean.setTagName("不吃辣");
        defaultTags.add(bean);

        TagBean bean1=new TagBean();
        bean1.setID("");
        bean1.setTagName("少放辣");
        defaultTags.add(bean1);

        TagBean bean2=new TagBean();
        bean2.setID("");
        bean2.setTagName("多放辣");
        defaultTags.add(bean2);

        TagBean bean3=new TagBean();
        bean3.setID("");
        bean3.setTagName("不吃蒜");
        defaultTags.add(bean3);

        TagBean bean4=new TagBean();
        bean4.setID("");
        bean4.setTagName("不吃香菜");
        defaultTags.add(bean4);

        TagBean bean5=new TagBean();
        bean5.setID("");
        bean5.setTagName("不吃葱");
        defaultTags.add(bean5);

        tags.addAll(defaultTags);

    }


    /**
     * Initialised when the object is constructed, so it already exists when setupViews hands it to
     * the adapter in onCreate.
     */
    private ArrayList<TagBean> tags=new ArrayList<>();
    /**
     * addDefaultTags appends to this list and never clears it.
     */
    private ArrayList<TagBean> defaultTags=new ArrayList<>();


    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        // Hides the loading dialog before the failure is handed on.
        loadDialog.hideLoading();
        // A new handler is built for each failure, given the status code, the client and this
        // callback.
        errorHandler = new NetworkErrorHandler(statusCode, ActivityNeed.this,api,this);
        errorHandler.handleError();
    }
}
