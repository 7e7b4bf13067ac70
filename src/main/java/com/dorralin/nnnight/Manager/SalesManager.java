/*
 * Holds the sales features and the reference to the current Person that they use. checkPersonInfo
 * writes the two verification flags directly onto the Person shared by PersonManager.
 */
package com.dorralin.nnnight.Manager;

import com.dorralin.nnnight.Data.Person.Person;

import java.io.File;

public class SalesManager {
    public static SalesManager salesManager;

    /**
     * Private, so outside code reaches the instance only through the public static field, which
     * stays null until this method runs inside the class.
     */
    private static SalesManager getInstance() {
        if (salesManager == null) {
            synchronized (MsgManager.class) {
                if (salesManager == null) {
                    salesManager = new SalesManager();
                }
            }
        }
        return salesManager;
    }

    private Person person;

    /**
     * Overwrites both verification flags on the logged-in person.
     */
    public void checkPersonInfo(boolean isBindBankCard, boolean isCheckName) {
        // The Person is fetched on every call, so the flags land on whatever object PersonManager
        // holds now, even after exitLogin has replaced it. upDatePersonInfo is not called, so
        // nothing is saved to storage until a later PersonManager save.
        person = PersonManager.getInstance().getPersonInfo();
        person.isBindBankCard = isBindBankCard;
        person.isCheckName = isCheckName;
    }

    public void getIncome() {

    }

    public void getSaleInfo() {

    }

    public void getTeamManager() {

    }

    public void sharedQR_Code() {

    }

    public void upCertification(File file) {

    }

    public void bindBankCard(File file) {

    }

    public void withdrawCase(String case_str) {

    }

}
