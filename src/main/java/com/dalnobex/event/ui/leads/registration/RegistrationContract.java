/*
 * Declares the exchange for the lead form. The presenter loads the exhibitor's products, a
 * registration, a scanned badge or an existing lead, and the lists to pick from, and it saves or
 * deletes a lead. The view shows each result and the pick lists, the outcome of a save, and a
 * prompt when the lead already exists.
 */
package com.dalnobex.event.ui.leads.registration;

import com.dalnobex.event.helper.mvp.IBasePresenter;
import com.dalnobex.event.helper.mvp.IBaseView;
import com.dalnobex.event.master.model.MasterData;
import com.dalnobex.event.networking.response.authuser.RMRegistration;
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct;
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead;

import java.util.List;

import io.realm.RealmList;

/**
 * This is the contract between the lead registration screen and its presenter.
 */
public interface RegistrationContract {

    interface View extends IBaseView {
        void registrationData(RMRegistration registrationData);

        void onBindRegistrationDetail(RMRegistration registrationData);

        void onBindLeadDetail(RMLead leadDetail);

        void onBindExhibitorLeadProducts(RealmList<RMExhibitorProduct> exLeadProducts);

        /**
         * The title is a String here and an int in showCountryList.
         */
        void showListDialog(int viewId, String title, List<MasterData> masterDataList);

        void showCountryList(int title, List<MasterData> masterDataList);

        void onRegistrationSuccess();

        void onRegistrationFailed(String message);

        /**
         * Takes a registration id, like the prompt of the same name in ConnectContract.
         */
        void showAlreadyExistLeadPrompt(int registrationId);

        void closeActivity();
    }

    interface Presenter extends IBasePresenter<View> {
        void fetchExhibitorLeadProducts();

        void fetchRegistration(int registrationId);

        void populateCountryList(int viewId, String title);

        void getCountryList(int id);

        void fetchLeadRegisterDetail(String leadDetailId);

        void fetchExistingLeadDetail(int registrationId);

        void fetchScanRegistrationDetail(String registrationId);

        void saveLead(RMLead leadDetail);

        void deleteLead(RMLead leadDetail);
    }
}
