/*
 * Fetches a page of investment projects of the given type on the io scheduler and handles it on
 * the main thread. The filter reports any code other than 200 to onErrorCode and drops that
 * response, so only 200 responses reach deliverProjects. deliverProjects reorders the nested item
 * list in place: loan items with biaozhong 2 first, then the other loans, then everything else. It
 * then passes the whole response to onSuccess, while errors go to onFailure.
 */
package com.telrano.licaiwang168.content.investmentproject.model;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProject;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectDataItem;
import com.telrano.licaiwang168.net.model.ICallbackListener;

import java.util.ArrayList;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscription;

/**
 * Description：InvestmentProjectRepository <br>
 */
public class InvestmentProjectRepository implements InvestmentProjectSource {
    /**
     * Gets onErrorCode for non-200 codes, onSuccess for reordered 200 responses and onFailure for
     * errors.
     */
    private ICallbackListener listener;
    private ArrayList<RespondInvestmentProjectDataItem> normalLoans = new ArrayList<>();
    private ArrayList<RespondInvestmentProjectDataItem> priorityLoans = new ArrayList<>();
    private ArrayList<RespondInvestmentProjectDataItem> otherItems = new ArrayList<>();

    public InvestmentProjectRepository(ICallbackListener listener) {
        this.listener = listener;
    }


    @Override
    public Subscription fetchInvestmentProjects(int page, String type) {
        return ApiManager.getInvestmentProjectBorrowList(page, type).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return isSuccess((RespondInvestmentProject) o);
                    }

                    // For example, code 500 calls onErrorCode(500) and returns false, so
                    // deliverProjects never runs for that response.
                    public Boolean isSuccess(RespondInvestmentProject respondBond) {
                        if (respondBond.getCode() != 200) {
                            listener.onErrorCode(respondBond.getCode());
                            return false;
                        }
                        return true;
                    }
                })

                .subscribe(new Action1<RespondInvestmentProject>() {
                    @Override
                    public void call(RespondInvestmentProject o) {
                        deliverProjects(o);
                    }

                    public void deliverProjects(RespondInvestmentProject data) {
                        int index;
                        // Both data.getList() and its inner list must be non-null, or this throws
                        // and the error goes to onFailure.
                        ArrayList<RespondInvestmentProjectDataItem> list = data.getList().getList();
                        int len = list.size();
                        // The buckets are cleared before the loop as well as after it, so each
                        // call starts empty even if an earlier one stopped midway.
                        priorityLoans.clear();
                        normalLoans.clear();
                        otherItems.clear();
                        RespondInvestmentProjectDataItem item;
                        for (index = 0; index < len; index++) {
                            item = list.get(index);
                            // status_name must be non-null, since equals is called on it.
                            if (item.getStatus_name().equals("loan")) {
                                // The order within each bucket is kept; for example, [A loan
                                // biaozhong 1, B other, C loan biaozhong 2] becomes C, A, B.
                                if (item.getBiaozhong() == 2) {
                                    priorityLoans.add(item);
                                } else {
                                    normalLoans.add(item);
                                }
                            } else {
                                otherItems.add(item);
                            }
                        }
                        // The response's own list is rewritten, so the listener gets the reordered
                        // items inside the same response object.
                        list.clear();
                        if (priorityLoans.size() > 0) {
                            list.addAll(priorityLoans);
                        }
                        if (normalLoans.size() > 0) {
                            list.addAll(normalLoans);
                        }
                        list.addAll(otherItems);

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
