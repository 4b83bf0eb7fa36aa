/*
 * Shows a shop's paged comment list with a header of ratings and review tags, loading data through
 * ApiClient and receiving results through the ResultCallback methods, which branch on request
 * code. On first resume the header data is requested. Its response (code 272) is kept in
 * commentHead and starts page 1 of the comments. Each comment response (code 249) appends a page,
 * builds the header once, and updates the load-more footer and the empty view. Scrolling to the
 * end fetches the next page, while pull-to-refresh and tag clicks go back to page 1, and tag
 * clicks also change the flag filter. The host must be ActivityShopHome, whose loadDialog is shown
 * and hidden around requests.
 */
package com.altavel.consumer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.donkingliang.headerviewadapter.view.HeaderRecyclerView;
import com.altavel.consumer.R;
import com.altavel.consumer.adapter.CommentListAdapter;
import com.altavel.consumer.adapter.loadmore.LoadMoreAdapter;
import com.altavel.consumer.adapter.loadmore.OnLoadMoreListener;
import com.altavel.consumer.model.Comment;
import com.altavel.consumer.model.CommentHeadBean;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ViewStar;
import com.altavel.consumer.util.flowlayout.FlowLayout;
import com.altavel.consumer.util.flowlayout.TagAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentComment extends Fragment implements ResultCallback {
    private ApiClient presenter;
    /**
     * Inflated once and kept when the view is recreated, so onCreateView hands back the same view
     * tree while binding views and the list again.
     */
    private View rootView;
    private NetworkErrorHandler errorHandler;
    private CommentListAdapter commentAdapter;
    private LoadMoreAdapter loadMoreAdapter;
    @BindView(R.id.seacher_no_lay)
    LinearLayout seacherNoLay;
    @BindView(R.id.search_list_lay)
    RelativeLayout searchListLay;
    @BindView(R.id.all_order_list)
    HeaderRecyclerView allOrderList;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    //====评论头部View
    ViewStar tasteRating;
    TextView tasteTips;
    ViewStar pickingRating;
    TextView pickingTips;
    FlowLayout tagList;
    TextView riderScore;
    TextView shopScore;
    @BindView(R.id.img)
    ImageView img;

    private TagAdapter tagAdapter;
    /**
     * lastPage comes from the latest page response and stops further page requests.
     * redirectToLogin decides, in onFaile, between going to login and handing the error to
     * NetworkErrorHandler.
     */
    private boolean lastPage, redirectToLogin = false;
    /**
     * Backing list passed to commentAdapter; each reset in this class clears it in place and the
     * field is never reassigned here.
     */
    private List<Comment.CommentListBean> commentList = new ArrayList<>();
    Unbinder unbinder;
    /**
     * pageIndex is 1-based and sent as the page number; flag is the selected tag's ID, sent as a
     * filter and 0 until a tag is clicked; pageSize asks for 10 comments per request.
     */
    private int pageIndex = 1, flag = 0, pageSize = 10;
    /**
     * Copy of the header's review tags that backs tagAdapter; selection state lives on these
     * items.
     */
    private ArrayList<CommentHeadBean.CommentReviewBean> reviewTags=new ArrayList<>();
    /**
     * Header data from the 272 response; null until it arrives, which makes onResume request it.
     */
    CommentHeadBean commentHead;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_comment, null);
        }
        // A new ApiClient is made each time the view is created; the callback registration below
        // is keyed by this class and removed in onDestroy.
        presenter = createPresenter(getContext());
        presenter.addCallback(FragmentComment.class);
        // Binding on each onCreateView refreshes the @BindView fields for the cached root;
        // onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, rootView);
        // The cast assumes the host is ActivityShopHome; any other host throws ClassCastException.
        if (((ActivityShopHome) getActivity()).loadDialog != null)
            ((ActivityShopHome) getActivity()).loadDialog.setCancelableOnTouchOutside(false);
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FragmentComment");
        // The header is requested only until it has arrived once; comments are requested from its
        // response, not here.
        if (commentHead == null)
            loadCommentHead();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentComment");
    }

    /**
     * Requests the header for the companyId argument; getArguments() must be non-null and carry
     * that key.
     */
    private void loadCommentHead() {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("companyId", getArguments().getString("companyId"));
        presenter.getCompanyCommentLevelAndReview(mapParam, this);
    }

    /**
     * Sends the current pageIndex, pageSize and flag as strings, e.g. pageIndex 2, pageSize 10,
     * flag 0 become "2", "10" and "0"; the result comes back through this fragment's
     * ResultCallback methods.
     */
    private void loadComments() {
        // Showing the loading dialog is best effort: a missing activity or a wrong host type is
        // swallowed, so the request still goes out.
        try {
            if (((ActivityShopHome) getActivity()).loadDialog != null)
                ((ActivityShopHome) getActivity()).loadDialog.showLoading();
        } catch (Exception e) {
        }
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("pageIndex", pageIndex + "");
        mapParam.put("pageSize", pageSize + "");
        mapParam.put("flag", flag + "");
        mapParam.put("companyId", getArguments().getString("companyId"));
        presenter.getCompanyComment(mapParam, this);
    }

    public ApiClient createPresenter(Context context) {
        return new ApiClient(context);
    }

    public void setupRecyclerView() {
        allOrderList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adapter options come from the arguments: IsDoBusiness defaults to false, and
        // discountTipTxt is null if absent.
        commentAdapter = new CommentListAdapter(getActivity(), commentList, false, getArguments().getBoolean("IsDoBusiness", false), getArguments().getString("discountTipTxt"));
        // LoadMoreAdapter wraps commentAdapter to add the footer, and list changes are announced
        // through this wrapper.
        loadMoreAdapter = new LoadMoreAdapter(commentAdapter);
        allOrderList.setAdapter(loadMoreAdapter);
        setupRefresh();
        // Clearing first keeps a single load-more listener when setupRecyclerView runs again for a
        // cached view.
        allOrderList.clearOnScrollListeners();
        allOrderList.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // LOADING is set on every scroll to the end, before lastPage is checked.
                loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING);
                if (!lastPage) {
                    // Waits 1000 ms and then moves to the next page, e.g. from pageIndex 1 the
                    // request asks for page 2; the increment comes before loadComments so the new
                    // value is sent.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageIndex++;
                            loadComments();
                        }
                    }, 1000);
                } else {
                    // On the last page the footer switches to its end state and no request is
                    // made.
                    loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING_END);
                    if (((ActivityShopHome) getActivity()).loadDialog != null)
                        ((ActivityShopHome) getActivity()).loadDialog.hideLoading();
                }
            }
        });
    }

    private void setupRefresh() {
        srl.setProgressBackgroundColorSchemeResource(android.R.color.white);
        srl.setColorSchemeResources(R.color.edt_hint_orange, R.color.commit_orange);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay posts the reset to the main thread's queue, so it runs after the
                // refresh callback returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Goes back to page 1 but keeps the current flag, so a selected tag filter
                        // survives the refresh.
                        commentList.clear();
                        loadMoreAdapter.notifyDataSetChanged();
                        pageIndex = 1;
                        if (((ActivityShopHome) getActivity()).loadDialog != null)
                            ((ActivityShopHome) getActivity()).loadDialog.showLoading();
                        loadComments();
                        // The spinner stops right after sending rather than when the response
                        // arrives; the loading dialog covers the wait.
                        srl.setRefreshing(false);
                    }
                }, 0);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.removeCallback(FragmentComment.class);
    }

    @Override
    public void onSuccess(int requestCode, JSONObject jsonObject) {
        switch (requestCode) {
            case 249:
                Comment comment = new Gson().fromJson(jsonObject.toString(), Comment.class);
                // Pages accumulate, with each response appended to what earlier pages loaded, so
                // every reset has to clear the list first.
                commentList.addAll(comment.getCommentList());
                // Read by the scroll listener before it fetches another page.
                lastPage = comment.isIsLastPage();
                // The header is built from the first non-empty page and reads commentHead, which
                // the 272 branch sets before it first calls loadComments.
                if (commentList.size() > 0) {
                    // add the header only once
                    if (allOrderList.getHeadersCount() < 1) {
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.comment_head, null, false);
                        allOrderList.addHeaderView(view);
                        tasteRating = view.findViewById(R.id.taste);
                        tasteTips = view.findViewById(R.id.taste_tips);
                        pickingRating = view.findViewById(R.id.picking);
                        pickingTips = view.findViewById(R.id.picking_tips);
                        tagList = view.findViewById(R.id.tag_list);
                        riderScore = view.findViewById(R.id.rider_score);
                        shopScore = view.findViewById(R.id.shop_score);
                        LinearLayout lay = view.findViewById(R.id.lay);
                        lay.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                        tagList.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                        shopScore.setText(commentHead.getCommentLevel().getCompanyComment());

                        riderScore.setText(commentHead.getCommentLevel().getDeliveryComment());
                        // Ratings are parsed from strings, so a value that is not a number throws
                        // NumberFormatException; the same string is shown as the tip text.
                        tasteRating.setRating(Float.parseFloat(commentHead.getCommentLevel().getKouweiComment()));
                        tasteTips.setText(commentHead.getCommentLevel().getKouweiComment());
                        pickingRating.setRating(Float.parseFloat(commentHead.getCommentLevel().getBaozhuangComment()));
                        pickingTips.setText(commentHead.getCommentLevel().getBaozhuangComment());

                        reviewTags.clear();
                        reviewTags.addAll(commentHead.getCommentReview());
                        // The first tag starts selected; this needs at least one tag, or get(0)
                        // throws IndexOutOfBoundsException.
                        reviewTags.get(0).setSelect(true);
                        tagList.setAdapter(tagAdapter = new TagAdapter<CommentHeadBean.CommentReviewBean>(reviewTags) {
                            @Override
                            public int getLayoutId(int position, CommentHeadBean.CommentReviewBean menu) {
                                return R.layout.comment_tag_list_item;
                            }

                            @Override
                            public void onBindView(TagItemHolder holder, int position, CommentHeadBean.CommentReviewBean menu) {
                                // A selected tag gets the orange background and text colour, and
                                // the others get grey with black6 text.
                                if (menu.isSelect()) {
                                    holder.setBackgroundRes(R.id.comment_tag, R.drawable.comment_tag_orange_bg);
                                    holder.setTextColor(R.id.comment_tag, getActivity().getResources().getColor(R.color.edt_hint_orange));
                                } else {
                                    holder.setBackgroundRes(R.id.comment_tag, R.drawable.comment_tag_gary_bg);
                                    holder.setTextColor(R.id.comment_tag, getActivity().getResources().getColor(R.color.black6));
                                }
                                // The label is the tag text followed directly by its count, e.g. a
                                // tag "Tasty" with count 12 shows "Tasty12".
                                holder.setText(R.id.comment_tag,menu.getComment()+menu.getCommentCount());
                            }

                            @Override
                            public void onItemClick(int position, CommentHeadBean.CommentReviewBean action) {
                                // A click leaves exactly one tag selected, takes its ID as the new
                                // flag, and reloads from page 1 with an empty list.
                                for (int i = 0; i < reviewTags.size(); i++)
                                    reviewTags.get(i).setSelect(false);
                                reviewTags.get(position).setSelect(true);
                                tagAdapter.notifyDataChanged();
                                flag=reviewTags.get(position).getID();
                                commentList.clear();
                                pageIndex=1;
                                loadComments();
                            }
                        });
                    }
                }
                // LOADING_COMPLETE is set after every page response, including the last page.
                loadMoreAdapter.setLoadState(LoadMoreAdapter.LOADING_COMPLETE);
                loadMoreAdapter.notifyDataSetChanged();
                // The empty view follows the accumulated list, so an empty later page does not
                // hide comments already loaded.
                if(commentList.size()==0){
                    if (seacherNoLay != null) {
                        seacherNoLay.setVisibility(View.VISIBLE);
                    }
                    // The tip text and image are set inside try, so any failure here is swallowed.
                    try {
                        tvTips.setText("暂无评论");
                        img.setImageResource(R.mipmap.search_no_iv);
                    } catch (Exception e) {
                    }
                }else{
                    if (seacherNoLay != null) {
                        seacherNoLay.setVisibility(View.GONE);
                    }
                }
                break;
            case 272:
                // Storing the header before loading comments lets the 249 branch read it when it
                // builds the header view.
                commentHead = new Gson().fromJson(jsonObject.toString(), CommentHeadBean.class);
                commentList.clear();
                pageIndex = 1;
                loadComments();
                break;

            case 204:
                // Code "1" stores the returned ticket. Code "-1" sends the user to login and
                // finishes every activity. Other codes do nothing here.
                if (jsonObject.optString(AppConfig.codeKey).equals("1")) {
                    PrefsHelper.getInstance(getActivity()).saveTicket(jsonObject.optString(AppConfig.dataObjKey));
                } else if (jsonObject.optString(AppConfig.codeKey).equals("-1")) {
                    Intent intent = new Intent(getContext(), ActivityLogin.class);
                    intent.putExtra("LogionCode", "-1");
                    startActivity(intent);
                    ActivityStack.getInstance(getActivity()).finishAll();
                }
                break;
        }
        // Runs after each JSONObject response, whatever the code; a null dialog or detached
        // activity is caught and ignored.
        try {
            if (((ActivityShopHome) getActivity()).loadDialog.isShowing())
                ((ActivityShopHome) getActivity()).loadDialog.hideLoading();
        } catch (Exception e) {
        }

    }

    @Override
    public void onSuccess(int requestCode, JSONArray jsonArray) {
        // Array responses are not parsed here; they only hide the loading dialog.
        if (((ActivityShopHome) getActivity()).loadDialog != null)
            ((ActivityShopHome) getActivity()).loadDialog.hideLoading();

    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {

        if (((ActivityShopHome) getActivity()).loadDialog != null)
            ((ActivityShopHome) getActivity()).loadDialog.hideLoading();
        if (redirectToLogin) {
            // The redirect runs only while the host activity is present and not finishing or
            // destroyed; it clears stored preferences, opens login and finishes activities through
            // ActivityStack.
            if (getActivity() != null && this != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                PrefsHelper.getInstance(getActivity()).putString("whatPrint", "");
                PrefsHelper.getInstance(getActivity()).clear();
                Intent intent = new Intent(getActivity(), ActivityLogin.class);
                startActivity(intent);
                ActivityStack.getInstance(getActivity()).finishAll();
            }
        } else {
            // Other failures go to NetworkErrorHandler with the status code, the presenter and
            // this callback.
            errorHandler = new NetworkErrorHandler(statusCode, getActivity(), presenter, this);
            errorHandler.handleError();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the cached rootView stays for the next onCreateView to bind
        // again.
        unbinder.unbind();
    }
}
