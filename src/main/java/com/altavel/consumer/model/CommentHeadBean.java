/*
 * Holds the header of a review screen: a CommentLevelBean with four rating texts and a list of
 * CommentReviewBean tags. Each tag carries an ID, its text, a count and a selection flag that
 * starts false. Nothing here limits how many tags are selected. All are plain Serializable holders
 * with no checks, and the list starts null until set.
 */
package com.altavel.consumer.model;

import java.io.Serializable;
import java.util.List;

public class CommentHeadBean implements Serializable {

    private CommentLevelBean CommentLevel;
    private List<CommentReviewBean> CommentReview;

    public CommentLevelBean getCommentLevel() {
        return CommentLevel;
    }

    public void setCommentLevel(CommentLevelBean CommentLevel) {
        this.CommentLevel = CommentLevel;
    }

    public List<CommentReviewBean> getCommentReview() {
        return CommentReview;
    }

    public void setCommentReview(List<CommentReviewBean> CommentReview) {
        this.CommentReview = CommentReview;
    }

    /**
     * Four ratings, each kept as a String, so any numeric use means parsing by the caller.
     */
    public static class CommentLevelBean implements Serializable {

        private String DeliveryComment;
        private String CompanyComment;
        private String KouweiComment;
        private String BaozhuangComment;

        public String getDeliveryComment() {
            return DeliveryComment;
        }

        public void setDeliveryComment(String DeliveryComment) {
            this.DeliveryComment = DeliveryComment;
        }

        public String getCompanyComment() {
            return CompanyComment;
        }

        public void setCompanyComment(String CompanyComment) {
            this.CompanyComment = CompanyComment;
        }

        public String getKouweiComment() {
            return KouweiComment;
        }

        public void setKouweiComment(String KouweiComment) {
            this.KouweiComment = KouweiComment;
        }

        public String getBaozhuangComment() {
            return BaozhuangComment;
        }

        public void setBaozhuangComment(String BaozhuangComment) {
            this.BaozhuangComment = BaozhuangComment;
        }
    }

    public static class CommentReviewBean implements Serializable {

        private int ID;
        private String Comment;
        /**
         * CommentCount is stored as given, and this class never changes it when isSelect flips.
         */
        private int CommentCount;
        /**
         * isSelect lives only on this object, so replacing the list with fresh objects clears
         * every selection.
         */
        private boolean isSelect;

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

        public String getComment() {
            return Comment;
        }

        public void setComment(String Comment) {
            this.Comment = Comment;
        }

        public int getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(int CommentCount) {
            this.CommentCount = CommentCount;
        }
    }
}
