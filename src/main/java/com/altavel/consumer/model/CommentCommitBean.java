/*
 * Carries the data for writing a review of an order. OrderInfo holds the merchant, the delivery
 * person and the list of ordered items. CommentReviews holds one entry per review category, with
 * its grade and selectable tag comments. Data nests from the outer bean to OrderInfoBean and each
 * OrderDetailListBean, and separately to each CommentReviewsBean and its LevelReviewsListBean
 * tags. The item fields info, state and picData use lowercase names, unlike the capitalised fields
 * beside them. Every class is a plain Serializable holder with no checks, and all lists start
 * null.
 */
package com.altavel.consumer.model;

import java.io.Serializable;
import java.util.List;

public class CommentCommitBean implements Serializable {

    private OrderInfoBean OrderInfo;
    private List<CommentReviewsBean> CommentReviews;



    public OrderInfoBean getOrderInfo() {
        return OrderInfo;
    }

    public void setOrderInfo(OrderInfoBean OrderInfo) {
        this.OrderInfo = OrderInfo;
    }

    public List<CommentReviewsBean> getCommentReviews() {
        return CommentReviews;
    }

    public void setCommentReviews(List<CommentReviewsBean> CommentReviews) {
        this.CommentReviews = CommentReviews;
    }

    /**
     * Order-level details shown with the review. DeliveryTime stays as a String, so no date
     * parsing happens here.
     */
    public static class OrderInfoBean implements Serializable {

        private String CompanyName;
        private String CompanyPicUrl;
        private String DeliveryManName;
        private String DeliveryManPhone;
        private String DeliveryManPicUrl;
        private String DeliveryTime;
        /**
         * Starts null, so code that walks the ordered items must check for that before iterating.
         */
        private List<OrderDetailListBean> OrderDetailList;

        public List<OrderDetailListBean> getOrderDetailList() {
            return OrderDetailList;
        }

        public void setOrderDetailList(List<OrderDetailListBean> OrderDetailList) {
            this.OrderDetailList = OrderDetailList;
        }

        public String getDeliveryManPicUrl() {
            return DeliveryManPicUrl;
        }

        public void setDeliveryManPicUrl(String DeliveryManPicUrl) {
            this.DeliveryManPicUrl = DeliveryManPicUrl;
        }


        public String getDeliveryManName() {
            return DeliveryManName;
        }

        public void setDeliveryManName(String DeliveryManName) {
            this.DeliveryManName = DeliveryManName;
        }

        public String getDeliveryManPhone() {
            return DeliveryManPhone;
        }

        public void setDeliveryManPhone(String DeliveryManPhone) {
            this.DeliveryManPhone = DeliveryManPhone;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String CompanyName) {
            this.CompanyName = CompanyName;
        }

        public String getCompanyPicUrl() {
            return CompanyPicUrl;
        }

        public void setCompanyPicUrl(String CompanyPicUrl) {
            this.CompanyPicUrl = CompanyPicUrl;
        }

        public String getDeliveryTime() {
            return DeliveryTime;
        }

        public void setDeliveryTime(String DeliveryTime) {
            this.DeliveryTime = DeliveryTime;
        }

        /**
         * One ordered item, with its IDs as ints and a picture string, plus a text, a state and a
         * picture list that a caller fills in.
         */
        public static class OrderDetailListBean implements Serializable {

            private int ID;
            private int GoodsID;
            private String PicStr;
            private String GoodsName;
            private String info;
            /**
             * state starts at 104 for every new item, not 0, so code that treats 0 as unset would
             * misread a fresh item.
             */
            private int state = 104;
            /**
             * Starts null, so a new item has no picture list until setPicData is called.
             */
            private List<PicBean> picData;

            public String getPicStr() {
                return PicStr;
            }

            public void setPicStr(String picStr) {
                PicStr = picStr;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public List<PicBean> getPicData() {
                return picData;
            }

            public void setPicData(List<PicBean> picData) {
                this.picData = picData;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getGoodsID() {
                return GoodsID;
            }

            public void setGoodsID(int GoodsID) {
                this.GoodsID = GoodsID;
            }

            public String getGoodsName() {
                return GoodsName;
            }

            public void setGoodsName(String GoodsName) {
                this.GoodsName = GoodsName;
            }

        }
    }

    /**
     * One review category. Its grade is an int, CommentLevel is text, and the tag list holds the
     * choices for this category.
     */
    public static class CommentReviewsBean implements Serializable {

        private int ID;
        private String PicUrl;
        /**
         * Grade defaults to 0 until set, so this class alone cannot tell an unset grade from a
         * grade of 0.
         */
        private int Grade;
        private int CommentTypeIdByD;
        private String CommentLevel;
        private List<LevelReviewsListBean> LevelReviewsList;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getPicUrl() {
            return PicUrl;
        }

        public void setPicUrl(String PicUrl) {
            this.PicUrl = PicUrl;
        }

        public int getGrade() {
            return Grade;
        }

        public void setGrade(int Grade) {
            this.Grade = Grade;
        }

        public int getCommentTypeIdByD() {
            return CommentTypeIdByD;
        }

        public void setCommentTypeIdByD(int CommentTypeIdByD) {
            this.CommentTypeIdByD = CommentTypeIdByD;
        }

        public String getCommentLevel() {
            return CommentLevel;
        }

        public void setCommentLevel(String CommentLevel) {
            this.CommentLevel = CommentLevel;
        }

        public List<LevelReviewsListBean> getLevelReviewsList() {
            return LevelReviewsList;
        }

        public void setLevelReviewsList(List<LevelReviewsListBean> LevelReviewsList) {
            this.LevelReviewsList = LevelReviewsList;
        }

        /**
         * One selectable tag. isSelect starts false and is kept only on this object, so a
         * selection is lost if the list is replaced with new objects.
         */
        public static class LevelReviewsListBean implements Serializable {

            private int ID;
            private int CTCLId;
            private String Comment;
            private boolean isSelect ;

            /**
             * isSelect and setSelect are the accessors, following the same naming as
             * CommentReviewBean in CommentHeadBean.
             */
            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getCTCLId() {
                return CTCLId;
            }

            public void setCTCLId(int CTCLId) {
                this.CTCLId = CTCLId;
            }

            public String getComment() {
                return Comment;
            }

            public void setComment(String Comment) {
                this.Comment = Comment;
            }
        }
    }
}
