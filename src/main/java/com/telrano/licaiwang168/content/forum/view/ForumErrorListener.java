package com.telrano.licaiwang168.content.forum.view;

import com.telrano.licaiwang168.listener.ActionListener;

public interface ForumErrorListener extends ActionListener {

    void onError2(Throwable throwable);
}
