/*
 * Fetches one page of credit transfers on the io scheduler and, on the main thread, reorders that
 * response's list in place. Loan items with status 2 come first, then the other loan items, then
 * the rest, each group kept in its original order. The same response object is then passed to the
 * listener's onSuccess, while errors go to onFailure. The three bucket lists are fields reused by
 * every call and are emptied after each merge.
 */
package com.telrano.licaiwang168.content.investmentproject.model;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondBond;
import com.telrano.licaiwang168.net.bean.respond.RespondBondInfo;
import com.telrano.licaiwang168.net.model.ICallbackListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscription;

/**
 * Description：CreditTransferRepository <br>
 */
public class CreditTransferRepository implements CreditTransferSource {
    private ICallbackListener listener;
    /**
     * Scratch buckets for one response; they are only valid during a single deliverBonds call.
     */
    private ArrayList<RespondBondInfo> normalLoans = new ArrayList<>();
    private ArrayList<RespondBondInfo> priorityLoans = new ArrayList<>();
    private ArrayList<RespondBondInfo> otherItems = new ArrayList<>();

    public CreditTransferRepository(ICallbackListener listener) {
        this.listener = listener;
    }


    @Override
    public Subscription fetchCreditTransferList(int page) {
        return ApiManager.getCreditTransferList(page).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return isSuccess((RespondBond) o);
                    }

                    public Boolean isSuccess(RespondBond respondBond) {
                        if (respondBond.getCode() != 200) {
                            return true;
                        }
                        return true;
                    }
                })

                .subscribe(new Action1<RespondBond>() {
                    @Override
                    public void call(RespondBond o) {
                        deliverBonds(o);
                    }

                    // data.getList() must be non-null. The list is rewritten in place, so the
                    // listener sees the reordered list inside the same response.
                    public void deliverBonds(RespondBond data) {
                        int index;
                        List<RespondBondInfo> list = data.getList();
                        int len = list.size();
                        RespondBondInfo info;
                        for (index = 0; index < len; index++) {
                            info = list.get(index);
                            // "loan".equals accepts a null status_name, which sends that item to
                            // otherItems rather than throwing.
                            if ("loan".equals(info.getStatus_name())) {
                                // For example, [X loan status 1, Y other status, Z loan status 2]
                                // becomes Z, X, Y.
                                if (info.getStatus() == 2) {
                                    priorityLoans.add(info);
                                } else {
                                    normalLoans.add(info);
                                }
                            } else {
                                otherItems.add(info);
                            }
                        }

                        // Clearing is done before refilling because the buckets still hold every
                        // item, and list is the response's own list.
                        list.clear();
                        if (priorityLoans.size() > 0) {
                            list.addAll(priorityLoans);
                        }
                        if (normalLoans.size() > 0) {
                            list.addAll(normalLoans);
                        }
                        list.addAll(otherItems);

                        // Emptied after the merge so the next page starts with empty buckets.
                        priorityLoans.clear();
                        normalLoans.clear();
                        otherItems.clear();

                        listener.onSuccess(data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        deliverFailure(o);
                    }

                    public void deliverFailure(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }
}
