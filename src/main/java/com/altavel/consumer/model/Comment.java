/*
 * Holds one page of comments: a flag telling whether this page is the last, and a list of
 * CommentListBean entries. Each entry nests its goods as GoodsZanListBean items and its pictures
 * as PicListBean items, so data runs from the page down to each comment and then to its lists. All
 * classes are plain Serializable holders with no checks. List fields start null, not empty, so
 * readers must test for null before iterating.
 */
package com.altavel.consumer.model;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {


    private boolean IsLastPage;

    /**
     * This accessor pair keeps the Is of the field name, unlike the isSelf style used on the
     * nested entry.
     */
    public boolean isIsLastPage() {
        return IsLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        IsLastPage = isLastPage;
    }

    private List<CommentListBean> CommentList;

    public List<CommentListBean> getCommentList() {
        return CommentList;
    }

    public void setCommentList(List<CommentListBean> CommentList) {
        this.CommentList = CommentList;
    }

    /**
     * One comment with its author, text, any reply and dates. The dates stay as Strings, so no
     * parsing or time-zone handling happens here.
     */
    public static class CommentListBean implements Serializable {

        private int ID;
        private int ConsumerId;
        private String ConsumerNickName;

        private String Headimgurl;
        private String CommentInfo;
        private String CompanyReplyInfo;
        private String CommentDate;
        private String CompanyReplyDate;
        private List<GoodsZanListBean> GoodsZanList;
        private List<PicListBean> PicList;
        /**
         * Grade is text here, while CommentCommitBean holds a grade as an int, so values moving
         * between them need converting.
         */
        private String Grade;
        /**
         * TotalCount sits on each entry rather than on the page object, and nothing here keeps it
         * in step across entries.
         */
        private int TotalCount;
        private boolean IsSelf;
        /**
         * Despite the Is prefix, this is an int rather than a boolean, so it is not limited to two
         * values.
         */
        private int IsZanIdByD;
        private String Remark;

        /**
         * isSelf and setSelf access IsSelf; the accessor names drop the Is prefix.
         */
        public boolean isSelf() {
            return IsSelf;
        }

        public void setSelf(boolean self) {
            IsSelf = self;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getConsumerId() {
            return ConsumerId;
        }

        public void setConsumerId(int ConsumerId) {
            this.ConsumerId = ConsumerId;
        }

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int TotalCount) {
            this.TotalCount = TotalCount;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public int getIsZanIdByD() {
            return IsZanIdByD;
        }

        public void setIsZanIdByD(int IsZanIdByD) {
            this.IsZanIdByD = IsZanIdByD;
        }

        public String getGrade() {
            return Grade;
        }

        public void setGrade(String Grade) {
            this.Grade = Grade;
        }

        public List<GoodsZanListBean> getGoodsZanList() {
            return GoodsZanList;
        }

        public void setGoodsZanList(List<GoodsZanListBean> GoodsZanList) {
            this.GoodsZanList = GoodsZanList;
        }

        public List<PicListBean> getPicList() {
            return PicList;
        }

        public void setPicList(List<PicListBean> PicList) {
            this.PicList = PicList;
        }

        public String getConsumerNickName() {
            return ConsumerNickName;
        }

        public void setConsumerNickName(String ConsumerNickName) {
            this.ConsumerNickName = ConsumerNickName;
        }

        public String getHeadimgurl() {
            return Headimgurl;
        }

        public void setHeadimgurl(String Headimgurl) {
            this.Headimgurl = Headimgurl;
        }

        public String getCommentInfo() {
            return CommentInfo;
        }

        public void setCommentInfo(String CommentInfo) {
            this.CommentInfo = CommentInfo;
        }

        public String getCompanyReplyInfo() {
            return CompanyReplyInfo;
        }

        public void setCompanyReplyInfo(String CompanyReplyInfo) {
            this.CompanyReplyInfo = CompanyReplyInfo;
        }

        public String getCommentDate() {
            return CommentDate;
        }

        public void setCommentDate(String CommentDate) {
            this.CommentDate = CommentDate;
        }

        public String getCompanyReplyDate() {
            return CompanyReplyDate;
        }

        public void setCompanyReplyDate(String CompanyReplyDate) {
            this.CompanyReplyDate = CompanyReplyDate;
        }

        /**
         * One item in the comment's GoodsZanList. Its ID is text here, unlike the int GoodsID in
         * CommentCommitBean.
         */
        public static class GoodsZanListBean implements Serializable {
            private String GoodsID;
            private String GoodsName;

            public String getGoodsID() {
                return GoodsID;
            }

            public void setGoodsID(String goodsID) {
                GoodsID = goodsID;
            }

            public String getGoodsName() {
                return GoodsName;
            }

            public void setGoodsName(String goodsName) {
                GoodsName = goodsName;
            }
        }

        /**
         * Holds two picture addresses per entry, PicUrl and PicMUrl, stored as given with no
         * checking.
         */
        public static class PicListBean implements Serializable {

            private String PicUrl;
            private String PicMUrl;

            public String getPicUrl() {
                return PicUrl;
            }

            public void setPicUrl(String PicUrl) {
                this.PicUrl = PicUrl;
            }

            public String getPicMUrl() {
                return PicMUrl;
            }

            public void setPicMUrl(String PicMUrl) {
                this.PicMUrl = PicMUrl;
            }
        }
    }
}
