/*
 * Turns forum view actions into requests and sends the results back to the view. The constructor
 * builds one request object per action and gives each this presenter as its callback. The Loader
 * classes therefore report through onSuccess and onFailure, which forward to the view and hide its
 * loading indicator. Most actions show loading, start one request and pass its Subscription to
 * addSubscription from BasePresenter. Publishing and uploading first compress local images with
 * Tiny and send the request from the batch compression callback.
 */
package com.telrano.licaiwang168.content.forum.presenter;

import android.graphics.Bitmap;
import android.util.Log;

import com.telrano.licaiwang168.content.forum.api.ForumAddFloorApi;
import com.telrano.licaiwang168.content.forum.api.ForumAddFloorApiImpl;
import com.telrano.licaiwang168.content.forum.api.ForumAdApi;
import com.telrano.licaiwang168.content.forum.api.ForumAdApiImpl;
import com.telrano.licaiwang168.content.forum.api.ForumCashCouponsApi;
import com.telrano.licaiwang168.content.forum.api.ForumCashCouponsApiImpl;
import com.telrano.licaiwang168.content.forum.api.ForumCheckInApi;
import com.telrano.licaiwang168.content.forum.api.ForumCheckInApiImpl;
import com.telrano.licaiwang168.content.forum.api.ForumDeletePostsApi;
import com.telrano.licaiwang168.content.forum.api.ForumDeletePostsApiImpl;
import com.telrano.licaiwang168.content.forum.api.ForumDeleteReplyApi;
import com.telrano.licaiwang168.content.forum.api.ForumDeleteReplyApiImpl;
import com.telrano.licaiwang168.content.forum.api.ForumEditApi;
import com.telrano.licaiwang168.content.forum.api.ForumEditApiImpl;
import com.telrano.licaiwang168.content.forum.api.ForumFloorLoader;
import com.telrano.licaiwang168.content.forum.api.ForumNavLoader;
import com.telrano.licaiwang168.content.forum.api.ForumNavSource;
import com.telrano.licaiwang168.content.forum.api.ForumNewThreadLoader;
import com.telrano.licaiwang168.content.forum.api.ForumNewThreadSource;
import com.telrano.licaiwang168.content.forum.api.ForumNickNameApi;
import com.telrano.licaiwang168.content.forum.api.ForumNickNameApiImpl;
import com.telrano.licaiwang168.content.forum.api.ForumPostLoader;
import com.telrano.licaiwang168.content.forum.api.ForumPostSource;
import com.telrano.licaiwang168.content.forum.api.ForumPostsLoader;
import com.telrano.licaiwang168.content.forum.api.ForumPostsSource;
import com.telrano.licaiwang168.content.forum.api.ForumRatingApi;
import com.telrano.licaiwang168.content.forum.api.ForumReplyApi;
import com.telrano.licaiwang168.content.forum.api.ForumReplyApiImpl;
import com.telrano.licaiwang168.content.forum.api.ForumSubjectTypeApi;
import com.telrano.licaiwang168.content.forum.api.ForumSubjectTypeApiImpl;
import com.telrano.licaiwang168.content.forum.api.ForumUploadApi;
import com.telrano.licaiwang168.content.forum.api.ForumUploadApiImpl;
import com.telrano.licaiwang168.content.forum.api.ForumUserInfoApi;
import com.telrano.licaiwang168.content.forum.api.ForumUserInfoApiImpl;
import com.telrano.licaiwang168.content.forum.api.ForumVoteApi;
import com.telrano.licaiwang168.content.forum.api.ForumVoteApiImpl;
import com.telrano.licaiwang168.content.forum.api.ForumWealthExchangeApi;
import com.telrano.licaiwang168.content.forum.api.ForumWealthExchangeApiImpl;
import com.telrano.licaiwang168.content.forum.view.ForumErrorListener;
import com.telrano.licaiwang168.net.bean.respond.RespondForumContentFloorDataMessage;
import com.telrano.licaiwang168.net.bean.respond.RespondForumPostDataVotePolloption;
import com.telrano.licaiwang168.net.model.ICallbackListener;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ForumContentPresenter extends ForumPresenter implements ICallbackListener {
    /**
     * Receives the loading state, the results of every request type through onLoadSuccess, and
     * errors through onError.
     */
    private ForumErrorListener view;
    /**
     * The request objects below are created once in the constructor and reused by every call. The
     * interface type, not the field name, decides which request each one sends; for example,
     * categoryLoader serves loadCategories through loadAd.
     */
    private ForumUserInfoApi rootLoader;
    private ForumNavSource navLoader;
    private ForumAdApi categoryLoader;
    private ForumPostsSource postsLoader;
    private ForumNickNameApi favoriteLoader;
    private ForumCashCouponsApi detailLoader;
    private ForumWealthExchangeApi voteLoader;
    private ForumCheckInApi groupLoader;
    private ForumPostSource postLoader;
    private ForumRatingApi floorLoader;
    private ForumSubjectTypeApi replyLoader;
    private ForumNewThreadSource threadPoster;
    private ForumDeletePostsApi floorsLoader;
    private ForumAddFloorApi publishSource;
    private ForumReplyApi postDetailLoader;
    private ForumDeleteReplyApi repliesLoader;
    private ForumEditApi submitLoader;
    private ForumUploadApi imageUploader;
    private ForumVoteApi pollLoader;




    /**
     * All results share one callback, so onSuccess can tell which request produced an object only
     * by its type. Responses from overlapping requests arrive in the order they complete.
     */
    public ForumContentPresenter(ForumErrorListener view) {
        this.view = view;
        this.rootLoader = new ForumUserInfoApiImpl(this);
        this.navLoader=new ForumNavLoader(this);
        this.categoryLoader = new ForumAdApiImpl(this);
        this.postsLoader = new ForumPostsLoader(this);
        this.favoriteLoader = new ForumNickNameApiImpl(this);
        this.detailLoader = new ForumCashCouponsApiImpl(this);
        this.voteLoader = new ForumWealthExchangeApiImpl(this);
        this.groupLoader = new ForumCheckInApiImpl(this);
        this.postLoader=new ForumPostLoader(this);
        this.floorLoader=new ForumFloorLoader(this);
        this.replyLoader = new ForumSubjectTypeApiImpl(this);
        this.threadPoster = new ForumNewThreadLoader(this);
        this.floorsLoader = new ForumDeletePostsApiImpl(this);
        this.publishSource = new ForumAddFloorApiImpl(this);
        this.postDetailLoader = new ForumReplyApiImpl(this);
        this.repliesLoader = new ForumDeleteReplyApiImpl(this);
        this.submitLoader = new ForumEditApiImpl(this);
        this.imageUploader = new ForumUploadApiImpl(this);
        this.pollLoader = new ForumVoteApiImpl(this);
    }

    @Override
    public void loadRootForums() {
        view.showLoading();
        addSubscription( rootLoader.loadUserInfo());
    }

    @Override
    public void loadForumNav() {
        view.showLoading();
        addSubscription(navLoader.loadForumNav());

    }

    @Override
    public void loadCategories() {
        view.showLoading();
        addSubscription(categoryLoader.loadAd());
    }

    /**
     * No loading indicator is shown before this request, yet onSuccess and onFailure still call
     * hideLoading when the page arrives.
     */
    @Override
    public void loadPosts(String fid, int page) {
        addSubscription(postsLoader.loadForumPosts(fid ,page));
    }

    @Override
    public void favoritePost(String id ,String replyid) {
        view.showLoading();
        addSubscription(favoriteLoader.setNickName(id ,replyid));
    }

    @Override
    public void loadForumGroups() {
        view.showLoading();
        addSubscription(detailLoader.loadCashCoupons());
    }

    @Override
    public void voteFloor(String forumId ,String threadId ,String postNumber) {
        view.showLoading();
        addSubscription(voteLoader.exchangeWealth(forumId ,threadId ,postNumber));
    }

    @Override
    public void loadGroupPosts(String forumid) {
        view.showLoading();
        addSubscription(groupLoader.checkIn(forumid));
    }


    @Override
    public void loadPostPage(String id, int page) {
        view.showLoading();
        addSubscription(postLoader.loadForumPost(id ,page));
    }


    @Override
    public void loadFloors(String forumId, String threadId, String postId,int page) {
        view.showLoading();
        addSubscription(floorLoader.rate(forumId ,threadId ,postId ,page));
    }

    @Override
    public void loadReplies(String postId) {
        view.showLoading();
        addSubscription(replyLoader.loadSubjectTypes(postId));
    }

    /**
     * Overload resolution picks this version when the image argument's static type is List. A
     * caller holding an ArrayList variable reaches the other publishThreadWithImages, which posts
     * through publishSource instead of threadPoster.
     */
    @Override
    public void publishThreadWithImages(String title, String forumId, String selectedPrefixOption, String message, List<String> imgArr) {
        view.showLoading();
        //压缩图片
        if (imgArr != null &&imgArr.size()> 0) {
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            // RGB_565 uses 16 bits per pixel and no alpha, which halves bitmap memory compared
            // with ARGB_8888 and drops transparency.
            options.config = Bitmap.Config.RGB_565;

            // One File per path, in list order; the paths are not checked for existence here.
            File[] files=new File[imgArr.size()];
            for (int i = 0; i < imgArr.size(); i++) {
                File file= new File(imgArr.get(i));
                files[i]=file;
            }

            // The post is sent from the compression callback, so the loading indicator stays up
            // until that callback either posts or hides it.
            Tiny.getInstance().source(files).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
                @Override
                public void callback(boolean isSuccess, String[] outfiles) {
                    // When isSuccess is true, outfiles holds the compressed file paths, and they
                    // are copied into a new list for the request.
                    if (isSuccess){
                        ArrayList<String> imgPaths=new ArrayList<>();
                        for (int i = 0; i < outfiles.length; i++) {
                            imgPaths.add(outfiles[i]);
                        }
                        // Posts with the compressed output paths instead of the originals.
                        threadPoster.postNewThread(title ,forumId ,selectedPrefixOption ,message ,imgPaths);
                    }else {
                        // On compression failure nothing is sent and view.onError is not called;
                        // the user only sees loading stop, and the failure goes to the log.
                        view.hideLoading();
                        Log.i("Content","图片压缩失败");
                    }
                }
            });
        }else {
            threadPoster.postNewThread(title ,forumId ,selectedPrefixOption ,message ,new ArrayList<String>());
        }
    }

    /**
     * Sends a reply through publishSource.addFloor with the fixed first argument "0", followed by
     * pid, ply and title. It uses the same compress-then-send flow as thread publishing.
     */
    @Override
    public void publishReplyWithImages(String pid, String ply, String title, ArrayList<String> imgPaths) {
        view.showLoading();
        //压缩图片
        if (imgPaths != null &&imgPaths.size()> 0) {
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            options.config = Bitmap.Config.RGB_565;

            File[] files=new File[imgPaths.size()];
            for (int i = 0; i < imgPaths.size(); i++) {
                File file= new File(imgPaths.get(i));
                files[i]=file;
            }

            Tiny.getInstance().source(files).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
                @Override
                public void callback(boolean isSuccess, String[] outfiles) {
                    if (isSuccess){
                        ArrayList<String> imgPaths=new ArrayList<>();
                        for (int i = 0; i < outfiles.length; i++) {
                            imgPaths.add(outfiles[i]);
                        }
                        publishSource.addFloor("0",pid,ply,title,imgPaths);
                    }else {
                        // Same failure handling as thread publishing: loading stops, the log
                        // records it, and no reply is sent.
                        view.hideLoading();
                        Log.i("Content","图片压缩失败");
                    }
                }
            });
        }else {
            // Without images, the reply is sent at once with an empty list.
            publishSource.addFloor("0",pid  ,ply ,title ,new ArrayList<String>() );
        }
    }

    /**
     * Chosen over the List overload when the image argument is typed ArrayList. After compressing,
     * it passes forumid, subject, message and selectedPrefixOption straight to
     * publishSource.addFloor.
     */
    @Override
    public void publishThreadWithImages(String forumid, String subject, String message, String selectedPrefixOption, ArrayList<String> imgArr){
        view.showLoading();
        //压缩图片
        if (imgArr != null &&imgArr.size()> 0) {
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            options.config = Bitmap.Config.RGB_565;

            File[] files=new File[imgArr.size()];
            for (int i = 0; i < imgArr.size(); i++) {
                File file= new File(imgArr.get(i));
                files[i]=file;
            }

            Tiny.getInstance().source(files).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
                @Override
                public void callback(boolean isSuccess, String[] outfiles) {
                    if (isSuccess){
                        ArrayList<String> imgPaths=new ArrayList<>();
                        for (int i = 0; i < outfiles.length; i++) {
                            imgPaths.add(outfiles[i]);
                        }
                        publishSource.addFloor(forumid,subject,message,selectedPrefixOption,imgPaths);
                    }else {
                        view.hideLoading();
                        Log.i("Content","图片压缩失败");
                    }
                }
            });
        }else {
            publishSource.addFloor(forumid,subject,message,selectedPrefixOption,new ArrayList<String>());
        }
    }

    /**
     * Sends a report through postDetailLoader.replyPost; pid, ply, reason and content go through
     * unchanged.
     */
    @Override
    public void submitReport(String pid, String ply, String reason, String content) {
        view.showLoading();
        addSubscription(postDetailLoader.replyPost(pid ,ply ,reason ,content));
    }



    @Override
    public void deletePost(String id) {
        view.showLoading();
        addSubscription(floorsLoader.deletePosts(id));
    }

    /**
     * Appends one BBCode-style image tag per entry to ply and submits the text as an edit through
     * submitLoader; sendImage must be non-null. For example, ply "hi" with one entry of width 640,
     * height 480 and src "a.jpg" gives "hi[img=640,480]a.jpg[/img]".
     */
    @Override
    public void submitFloorContent(String pid, String ply, ArrayList<RespondForumContentFloorDataMessage> sendImage) {
        view.showLoading();
        StringBuilder sb=new StringBuilder(ply);
        for (RespondForumContentFloorDataMessage forumContentFloorDataMessage : sendImage) {
            sb.append("[img");
            // A zero width or height leaves that part out; with both zero, the tag is just
            // [img]a.jpg[/img].
            if (forumContentFloorDataMessage.getWidth()!=0){
                sb.append("=").append(forumContentFloorDataMessage.getWidth());
            }
            if (forumContentFloorDataMessage.getHeight()!=0){
                sb.append(",").append(forumContentFloorDataMessage.getHeight());
            }
            sb.append("]");
            sb.append(forumContentFloorDataMessage.getSrc()).append("[/img]");
        }
        Log.i("content","content_msg="+sb.toString());
        // The second and third arguments are fixed to an empty string and "0"; only pid and the
        // built text vary.
        addSubscription(submitLoader.editPost(pid ,"",0+"" ,sb.toString()));
    }

    @Override
    public void deleteReply(String tid) {
        view.showLoading();
        addSubscription(repliesLoader.deleteReply(tid));
    }

    /**
     * Compresses the picked images and uploads the compressed copies. With a null or empty list it
     * only hides loading, so no request is made.
     */
    @Override
    public void uploadImages(ArrayList<String> imgs) {
        view.showLoading();
        //压缩图片
        if (imgs != null &&imgs.size()> 0) {
            Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
            options.config = Bitmap.Config.RGB_565;

            File[] files=new File[imgs.size()];
            for (int i = 0; i < imgs.size(); i++) {
                File file= new File(imgs.get(i));
                files[i]=file;
            }

            Tiny.getInstance().source(files).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
                @Override
                public void callback(boolean isSuccess, String[] outfiles) {
                    if (isSuccess){
                        ArrayList<String> imgPaths=new ArrayList<>();
                        for (int i = 0; i < outfiles.length; i++) {
                            // Null entries in the compressor's output are skipped, so the upload
                            // list can be shorter than imgs.
                            if (outfiles[i]!=null){
                                imgPaths.add(outfiles[i]);
                            }
                        }
                        //添加图片
                        addSubscription(imageUploader.uploadImages(imgPaths));
                    }else {
                        // A compression failure hides loading without logging or calling onError.
                        view.hideLoading();
                    }
                }
            });
        }else {
            view.hideLoading();
        }
    }

    /**
     * Joins the ids of the selected options, each followed by a comma, and submits them for thread
     * tid; loading is not shown first. For example, selecting options 3 and 7 sends "3,7,", and
     * selecting none sends an empty string.
     */
    @Override
    public void submitPoll(String tid, List<RespondForumPostDataVotePolloption> pollData) {
        StringBuilder sb=new StringBuilder();
        for (int i=0;i<pollData.size();i++) {
            RespondForumPostDataVotePolloption polloptionBean = pollData.get(i);
            if (polloptionBean.isSelected()){
                sb.append(polloptionBean.getPolloptionid()).append(",");
            }
        }

        Log.i("content","polloptionid="+sb.toString());
        addSubscription(pollLoader.submitVote(tid ,sb.toString()));
    }


    /**
     * Hands the response to the view before hiding loading. The object may be any response type
     * from any loader, and because the Loader classes pass every code through, it may carry a
     * non-200 code.
     */
    @Override
    public void onSuccess(Object object) {
        this.view.onLoadSuccess(object);
        this.view.hideLoading();
    }

    @Override
    public void onErrorCode(int errorCode) {

    }

    /**
     * For the Loader classes this runs on the Android main thread, since each chain observes on
     * mainThread before subscribing.
     */
    @Override
    public void onFailure(Throwable throwable) {
        Log.i("ssss","Throwable="+throwable.toString());
        this.view.onError(throwable);
        this.view.hideLoading();
    }


}
