/*
 * Builds and sends product reviews for an order. It loads the items that can be reviewed, uploads
 * review images one at a time, and then submits every review as one JSON array. Each EvaluateBean
 * becomes one JSON object, with default values filled in for a missing rank or anonymous flag and
 * its image paths joined into one comma-separated string. The load and the upload go through their
 * own callbacks before the submit.
 */
package com.calverex.ordermodule.presenter;

import android.text.TextUtils;

import com.calverex.common.api.CommonManager;
import com.calverex.common.base.BasePresenter;
import com.calverex.common.base.BaseBean;
import com.calverex.common.bean.UploadBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.ordermodule.data.OrderRepository;
import com.calverex.ordermodule.data.bean.CommentSuccessBean;
import com.calverex.ordermodule.data.bean.EvaluateBean;
import com.calverex.ordermodule.view.EvaluateView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentPresenter extends BasePresenter<EvaluateView> {
    /**
     * The code a failed load of the items reports, which the screen answers with its error page;
     * other failures report the server's code.
     */
    public static int defaultErrorCode = 1;

    public CommentPresenter(EvaluateView view) {
        super(view);
    }

    public void loadEvaluations(String orderId) {
        view.onRequestStart();
        OrderRepository.getInstance().getEvaluates(orderId, new ResultCallback<List<EvaluateBean>>() {
            @Override
            public void onSuccess(BaseBean<List<EvaluateBean>> baseBean) {
                view.onSuccess(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                // The server's errorCode is replaced by defaultErrorCode. The upload and submit
                // failures below pass the server's code through.
                view.onFailure(errorMsg, defaultErrorCode);
            }
        });
    }

    public void uploadImage(String path) {
        view.onBusy();
        CommonManager.getInstance().uploadImage(path, new ResultCallback<UploadBean>() {
            @Override
            public void onSuccess(BaseBean<UploadBean> baseBean) {
                view.onUploadSuccess(baseBean);
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                view.onFailure(errorMsg, errorCode);
            }
        });
    }

    public void submitComments(String orderId, List<EvaluateBean> evaluations) {
        // onBusy is called before the JSON is built, so the view is already busy if a
        // JSONException ends the method early.
        view.onBusy();
        try {
            JSONArray array = new JSONArray();
            // Every evaluation in the list is sent in the same array, in list order. An empty list
            // sends an empty array.
            for (int i = 0; i < evaluations.size(); i++) {
                EvaluateBean evaluation = evaluations.get(i);
                JSONObject object = new JSONObject();
                object.put("ordersItemId", evaluation.getOrdersItemId());
                String rank = evaluation.getRank();
                // An empty or null rank is sent as "3".
                if (TextUtils.isEmpty(rank)) {
                    rank = "3";
                }
                object.put("rank", rank);
                String anonymous = evaluation.getAnonymous();
                // An empty or null anonymous flag is sent as "0".
                if (TextUtils.isEmpty(anonymous)) {
                    anonymous = "0";
                }
                object.put("anonymous", anonymous);
                object.put("content", evaluation.getContent());
                // For example, paths [a.jpg, b.jpg] are sent as "a.jpg,b.jpg", and an empty list
                // is sent as "".
                object.put("images", formatStr(evaluation.getPaths()));
                array.put(object);
            }
            // The request is sent only after the loop has built the whole array. A JSONException
            // in any item skips the request completely.
            OrderRepository.getInstance().submitComment(orderId, array, new ResultCallback<CommentSuccessBean>() {
                @Override
                public void onSuccess(BaseBean<CommentSuccessBean> baseBean) {
                    view.onCommentSuccess(baseBean);
                }

                @Override
                public void onFailure(String errorMsg, int errorCode) {
                    view.onFailure(errorMsg, errorCode);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // Joins the paths with commas.
    private String formatStr(List<String> paths) {
        // Each path is added with a trailing comma. For [a, b], the builder holds "a,b," at this
        // point.
        StringBuilder builder = new StringBuilder();
        for (String s : paths) {
            builder.append(s).append(",");
        }
        String value;
        // An empty builder means the list was empty. Deleting a character from it would throw, so
        // this case is handled first.
        if ("".equals(builder.toString())) {
            value = "";
        } else {
            // Removes only the final comma, so "a,b," becomes "a,b".
            builder.deleteCharAt(builder.length() - 1);
            value = builder.toString();
        }
        return value;
    }

}
