/*
 * Shows the phone's contacts next to the app users found for them. Tapping a contact invites it by
 * SMS, and a registered user's follow state can be changed. initView loads contacts into two lists
 * and sets up two adapters, and initData picks one of three presenter requests from the
 * INTENT_TYPE extra. The answer arrives in onRegUserSuccess, which fills datas and moves matched
 * contacts out of the lower list; typing in the search box then rebuilds that lower list through
 * afterTextChanged. A follow tap records its row in positionGz so OnSubscriberAdd can update that
 * row when the reply comes.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.Manifest;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.MailAdapter;
import com.ralvetec.cymjoe.klez.adapter.MailTopAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.MailEntity;
import com.ralvetec.cymjoe.klez.contract.MailListContract;
import com.ralvetec.cymjoe.klez.interests.OnCollectionClickListener;
import com.ralvetec.cymjoe.klez.presenter.MailListPresenter;
import com.ralvetec.cymjoe.klez.retrofit.HttpObserver;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MailUserEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RegUserEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.DividerItemDecorations;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class MailListActivity extends BaseMvpActivity<MailListPresenter> implements MailListContract.View, RVBaseAdapter.OnItemClickListener, TextWatcher, OnCollectionClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.rv_wei)
    RecyclerView rvWei;
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * Full contact list from initView, never filtered; phoneList() reads it.
     */
    private List<MailEntity> data;
    private String types;
    /**
     * Registered users shown in the upper list through adapters; replaced on each
     * onRegUserSuccess.
     */
    List<MailUserEntity> datas = new ArrayList<>();
    MailAdapter adapter;
    MailTopAdapter adapters;
    /**
     * Contacts shown in the lower list through adapter. It is changed in place and followed by
     * notifyDataSetChanged, so item positions index this list.
     */
    private List<MailEntity> dataBase = new ArrayList<>();
     /**
      * Row in datas of the latest follow tap, set by onCollection and read by OnSubscriberAdd.
      */
     int positionGz;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mail_list;
    }


    @Override
    public void initView() {
        mPresenter = new MailListPresenter();
        mPresenter.attachView(this);
        setStatusBarDarkIcon(true);
        tvTitle.setText(getString(R.string.string_txl));

        // data and dataBase come from separate contact queries. data keeps the full list for
        // phoneList(), while dataBase is filtered and shown (and names the contact an SMS goes to).
        data = ToolsUtil.queryContactPhoneNumber(mContext);
        dataBase.addAll(ToolsUtil.queryContactPhoneNumber(mContext));
        adapter = new MailAdapter(mContext, dataBase);
        rvWei.setLayoutManager(new LinearLayoutManager(mContext));
        rvWei.addItemDecoration(new DividerItemDecorations(getResources().getColor(R.color.color_f4)));
        rvWei.setAdapter(adapter);
        rvWei.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(this);
        //初始化是邀请 还是关注
        types = getIntent().getStringExtra("INTENT_TYPE");
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapters = new MailTopAdapter(mContext, datas, types);
        rv.setAdapter(adapters);
        adapters.setListener(this);
    }

    @Override
    public void initData() {
        getResources().getString(R.string.string_yqtbgx);
        // types comes from the intent as is. A value matching neither of the two string resources
        // falls through to regUserFind().
        if (types.equals(getResources().getString(R.string.string_tbgx))) {
            mPresenter.regUserInvite();
        } else if (types.equals(getResources().getString(R.string.string_gz))) {
            mPresenter.reguserSubscriber();
        } else {
            mPresenter.regUserFind();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }


    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClickListener(View v, final int position) {
        // position indexes dataBase, the list behind the lower adapter, so it points at the tapped
        // contact in the list's current filtered state.
        RxPermissions permissions = new RxPermissions(mContext);
        permissions.request(Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS).subscribe(new HttpObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                // The SMS is sent only when the request for SEND_SMS and READ_SMS yields true;
                // otherwise a toast asks for the permissions.
                if (value) {
                    LogUtil.d("0312kldasd", dataBase.get(position).getPhone().trim());
                    PreferenceUtil.getUserEntity().getStringId();
                    // The number is trimmed before sending, and the message starts with the
                    // signed-in user's name read from PreferenceUtil.
                    ToolsUtil.doSendSMSTo(dataBase.get(position).getPhone().trim(), PreferenceUtil.getUserEntity().getName() + "邀请您加入康乐e族。一起收获健康，" +
                            "享受快乐，让生活充满生机。下载地址-> https://www.app-download.example/#download", mContext);
                } else {
                    showToast("请允许相应的权限");
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    @Override
    public List<String> phoneList() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            list.add(data.get(i).getPhone().trim());
        }
        return list;
    }

    @Override
    public void OnSubscriberAdd(String subscribeStatus) {
        // Relies on onCollection having run first for this reply. positionGz names the row whose
        // subscribeStatus changes, and only that row is redrawn.
        datas.get(positionGz).setSubscribeStatus(subscribeStatus);
        adapters.notifyItemChanged(positionGz);
    }

    @Override
    public void onRegUserSuccess(List<RegUserEntity> arrs) {
        LogUtil.d("09DASKD", GsonUtils.toJsonString(arrs));
        // Clearing first makes each call replace the registered users instead of appending to
        // them.
        if (datas.size() > 0) {
            datas.clear();
        }
        // Copies each returned user field by field into a MailUserEntity, the type the upper
        // adapter holds.
        for (int i = 0; i < arrs.size(); i++) {
            MailUserEntity entity = new MailUserEntity();
            entity.setId(arrs.get(i).getId());
            entity.setHeadImg(arrs.get(i).getHeadImg());
            entity.setName(arrs.get(i).getName());
            entity.setGender(arrs.get(i).getGender());
            entity.setPhoneNumber(arrs.get(i).getPhoneNumber());
            entity.setCare(arrs.get(i).isCare());
            entity.setSubscribeStatus(arrs.get(i).getSubscribeStatus());
            entity.setStringId(arrs.get(i).getStringId());
            datas.add(entity);
        }

        // Moves every contact whose phone equals a registered user's number out of dataBase and
        // labels that user with the contact's name instead. The comparison is exact, with no
        // trimming. After remove(i) the next contact shifts into index i, so i-- makes the loop
        // check it: with [A 111, B 222, C 333] and a user with 222, B is removed and C, now at
        // index 1, is checked next. break stops at the first matching user.
        for (int i = 0; i < dataBase.size(); i++) {
            for (int j = 0; j < datas.size(); j++) {
                if (datas.get(j).getPhoneNumber().equals(dataBase.get(i).getPhone())) {
                    datas.get(j).setStringId("通讯录: " + dataBase.get(i).getName());
                    dataBase.remove(i);
                    i--;
                    break;
                }
            }

        }
        adapter.notifyDataSetChanged();
        adapters.notifyDataSetChanged();
        // The search watcher is attached only after datas is filled, so afterTextChanged has the
        // registered numbers to exclude.
        etSearch.addTextChangedListener(this);
    }


    @Override
    public Flowable<ResponseEntity<String>> subscriberAdd(long id) {
        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Rebuilds dataBase from a fresh contact query rather than from data, so each keystroke
        // starts from the full contact list.
        dataBase.clear();
        List<MailEntity> mailEntities = ToolsUtil.queryContactPhoneNumber(mContext);
        String etString = editable.toString();
        // An empty query restores every contact. Otherwise a contact stays only if its name
        // contains the text case-sensitively: typing "an" keeps "Dan" but not "Anna".
        if (ToolsUtil.isEmpty(etString)) {
            dataBase.addAll(mailEntities);
        } else {
            for (int i = 0; i < mailEntities.size(); i++) {
                if (mailEntities.get(i).getName().contains(etString)) {
                    dataBase.add(mailEntities.get(i));
                }
            }
        }

        // Same exclusion as in onRegUserSuccess but without relabelling, so contacts already shown
        // as registered users stay out of the lower list. The upper list is not touched or redrawn
        // here.
        for (int i = 0; i < dataBase.size(); i++) {
            for (int j = 0; j < datas.size(); j++) {
                if (datas.get(j).getPhoneNumber().equals(dataBase.get(i).getPhone())) {
                    dataBase.remove(i);
                    i--;
                    break;
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCollection(String type, View v, int position) {
        // Stored before the request so OnSubscriberAdd can find this row when the presenter
        // answers.
        positionGz = position;
        switch (type) {
            // Rows whose status is SUBSCRIBE or EACH_OTHER call subscriber with false; any other
            // status calls it with true.
            case "SUBSCRIBE":
            case "EACH_OTHER":
                mPresenter.subscriber(false, datas.get(position).getId());
                break;
            default:
                mPresenter.subscriber(true, datas.get(position).getId());
                break;

        }
    }
}
