/*
 * Groups one front page (title, price and site text) with a list of posts, each post being a text
 * body and a list of image strings. The outer class and each nested class offer an empty
 * constructor plus one that fills every field. Setters replace fields directly and copy nothing.
 */
package cn.fenretor.eshow.module.self.bean;

import java.util.List;

public class Talent {
    private FrontPageEntity frontPage;
    private List<PostsPageEntity> postsPage;

    public Talent() {
    }

    /**
     * Stores both arguments as given; passing null leaves that part unset, just as the empty
     * constructor would.
     */
    public Talent(FrontPageEntity frontPage, List<PostsPageEntity> postsPage) {
        this.frontPage = frontPage;
        this.postsPage = postsPage;
    }

    public void setFrontPage(FrontPageEntity frontPage) {
        this.frontPage = frontPage;
    }

    public void setPostsPage(List<PostsPageEntity> postsPage) {
        this.postsPage = postsPage;
    }

    public FrontPageEntity getFrontPage() {
        return frontPage;
    }

    public List<PostsPageEntity> getPostsPage() {
        return postsPage;
    }

    /**
     * One post made of content text and image strings; img keeps the caller's list reference.
     */
    public static class PostsPageEntity {
        private String content;
        private List<String> img;

        public PostsPageEntity() {
        }

        public PostsPageEntity(String content, List<String> img) {
            this.content = content;
            this.img = img;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImg() {
            return img;
        }
    }

    public static class FrontPageEntity {
        private String title;
        /**
         * The price is text, so "12.50" and "12.5" are kept as different values and no arithmetic
         * is done on it.
         */
        private String price;
        private String site;

        public FrontPageEntity() {
        }

        public FrontPageEntity(String title, String price, String site) {
            this.title = title;
            this.price = price;
            this.site = site;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }
    }
}
