/*
 * Declares the forum actions a view can trigger, so a view can depend on this abstract type while
 * ForumContentPresenter supplies the requests behind each action.
 */
package com.telrano.licaiwang168.content.forum.presenter;

import com.telrano.licaiwang168.net.bean.respond.RespondForumContentFloorDataMessage;
import com.telrano.licaiwang168.net.bean.respond.RespondForumPostDataVotePolloption;
import com.telrano.licaiwang168.net.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public abstract class ForumPresenter extends BasePresenter {
    public abstract   void loadRootForums();

    public abstract void loadForumNav();

    public abstract  void loadCategories();

    public abstract   void loadPosts(String fid ,int page);

    public abstract   void favoritePost(String id ,String replyid);

    public abstract void loadForumGroups();

    public abstract void voteFloor(String forumId ,String threadId ,String postNumber);

    public abstract void loadGroupPosts(String forumid);

    public abstract void loadPostPage(String id ,int page);

    public abstract void loadFloors(String forumId, String threadId, String postId,int page);

    public abstract void loadReplies(String postId);

    /**
     * The two publishThreadWithImages overloads differ only in the last parameter type, so Java
     * picks one by the static type of the image argument: List reaches this one, ArrayList the one
     * below.
     */
    public abstract void publishThreadWithImages(String title ,String forumId ,String selectedPrefixOption ,String message ,List<String> imgArr);

    public abstract void deletePost(String id);

    /**
     * ply is the starting text, and each sendImage entry becomes an image tag appended to it.
     */
    public abstract void submitFloorContent(String pid, String ply, ArrayList<RespondForumContentFloorDataMessage> sendImage);

    public abstract void deleteReply(String tid);

    public  abstract void uploadImages(ArrayList<String> imgs);

    /**
     * In ForumContentPresenter only the selected options are sent, as a comma-joined id string.
     */
    public abstract void submitPoll(String tid, List<RespondForumPostDataVotePolloption> pollData);

    public abstract void publishReplyWithImages(String pid, String ply, String content, ArrayList<String> imgPaths);

    public abstract void submitReport(String pid, String ply, String reason, String content);

    public abstract void publishThreadWithImages(String forumid, String subject, String message, String selectedPrefixOption, ArrayList<String> imgArr);


}
