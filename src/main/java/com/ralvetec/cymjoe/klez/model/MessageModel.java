/*
 * Supplies the message home screen with its three tab fragments and their titles, and passes
 * red-point reads and updates to MineApi. initFragment creates each fragment at most once and
 * appends it to a shared list. Repeated calls therefore return the same list with the same three
 * pages, in system, private letter, comment order. That is the order in which getFragmentTitle
 * lists its titles.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.contract.MessageContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RedPointEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.message.CommentMessageFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.message.PrivateLetterFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.message.SystemMessageFragment;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息主页的model
 */
public class MessageModel implements MessageContract.Model {
    SystemMessageFragment systemMessageFragment;
    PrivateLetterFragment privateLetterFragment;
    CommentMessageFragment commentMessageFragment;
    /**
     * This list belongs to the model and is handed out as is. Changes a caller makes to it are
     * seen by later initFragment calls.
     */
    List<Fragment> fragments=new ArrayList<>();
    @Override
    public List<Fragment> initFragment() {
        if (systemMessageFragment==null){
            systemMessageFragment=new SystemMessageFragment();
            fragments.add(systemMessageFragment);
        }
        if (privateLetterFragment==null){
            privateLetterFragment=new PrivateLetterFragment();
            fragments.add(privateLetterFragment);
        }
        if (commentMessageFragment==null){
            commentMessageFragment =new CommentMessageFragment();
            fragments.add(commentMessageFragment);
        }
        return fragments;
    }

    @Override
    public List<String> getFragmentTitle() {
        List<String> list=new ArrayList<>();
        list.add("系统");
        list.add("私信");
        list.add("互动");
        return list;
    }

    @Override
    public Flowable<ResponseEntity<RedPointEntity>> getRedPoint() {
        return MineApi.getInstance().getService().getMessageRedPoint();
    }

    /**
     * type is passed to updateMessageRedPoint unchanged.
     */
    @Override
    public Flowable<ResponseEntity<String>> updateRedPoint(int type) {
        return MineApi.getInstance().getService().updateMessageRedPoint(type);
    }
}
