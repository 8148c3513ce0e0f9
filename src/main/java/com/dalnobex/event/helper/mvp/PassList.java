package com.dalnobex.event.helper.mvp;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list that a DAO has built; isSuccess tells whether it has rows. Java, so that the list is
 * taken as the DAOs build it and handed on as the screens take it.
 */
public class PassList<T> {
    private List<T> list = new ArrayList<>();
    private boolean isSuccess;
    private String message = "";
    private int errorCode;

    public List<T> getList() { return list; }

    public void setList(List<T> list) { this.list = list; }

    public boolean isSuccess() { return isSuccess; }

    public void setSuccess(boolean success) { isSuccess = success; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public int getErrorCode() { return errorCode; }

    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
}
