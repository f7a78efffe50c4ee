/*
 * Connects an InvestmentProjectView to three repositories, each built with this presenter as its
 * callback listener. All three therefore report to the same onSuccess, onErrorCode and onFailure.
 * Each load method shows the loading state and then starts its fetch. A success hides the loading
 * state and passes the raw response object to showData, so the view has to tell the response types
 * apart.
 */
package com.telrano.licaiwang168.content.investmentproject.presenter;

import com.telrano.licaiwang168.content.investmentproject.model.BorrowWaitRepository;
import com.telrano.licaiwang168.content.investmentproject.model.BorrowWaitSource;
import com.telrano.licaiwang168.content.investmentproject.model.CreditTransferRepository;
import com.telrano.licaiwang168.content.investmentproject.model.CreditTransferSource;
import com.telrano.licaiwang168.content.investmentproject.model.InvestmentProjectRepository;
import com.telrano.licaiwang168.content.investmentproject.model.InvestmentProjectSource;
import com.telrano.licaiwang168.content.investmentproject.view.InvestmentProjectView;
import com.telrano.licaiwang168.net.model.ICallbackListener;

/**
 * Description：InvestmentProjectPresenterImpl <br>
 */
public class InvestmentProjectPresenterImpl extends InvestmentProjectPresenter
        implements ICallbackListener {
    private InvestmentProjectSource investmentSource;
    /**
     * Set once in the constructor; every callback reports to it.
     */
    private InvestmentProjectView view;
    private CreditTransferSource creditTransferSource;
    private BorrowWaitSource  borrowWaitSource;

    public InvestmentProjectPresenterImpl(InvestmentProjectView view) {
        this.view = view;

        investmentSource = new InvestmentProjectRepository(this);
        creditTransferSource = new CreditTransferRepository(this);
        borrowWaitSource = new BorrowWaitRepository(this);
    }

    @Override
    public void loadInvestmentProjects(int page, String type) {
        view.showLoading();

        // The returned Subscription is not kept, so this presenter cannot cancel the request.
        investmentSource.fetchInvestmentProjects(page, type);
    }

    @Override
    public void loadCreditTransfers(int page) {
        view.showLoading();

        creditTransferSource.fetchCreditTransferList(page);
    }

    @Override
    public void loadBorrowWait(String bid) {
        view.showLoading();

        borrowWaitSource.fetchBorrowWait(bid);
    }

    /**
     * Takes Object because all three repositories share this callback; the view receives whichever
     * response type arrived.
     */
    @Override
    public void onSuccess(Object o) {
        view.hideLoading();

        view.showData(o);
    }

    /**
     * Only hides the loading state; the code is not passed on to the view.
     */
    @Override
    public void onErrorCode(int code) {
        view.hideLoading();
    }

    /**
     * Passes the error to showError, and hideLoading is not called on this path.
     */
    @Override
    public void onFailure(Throwable throwable) {
        view.showError(throwable);
    }
}
