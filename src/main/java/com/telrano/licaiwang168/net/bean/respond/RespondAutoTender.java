/*
 * Response bean that carries one RespondAutoDetails, a list of RespondAutoModel entries and a note
 * string on top of RespondBase.
 */
package com.telrano.licaiwang168.net.bean.respond;

import com.telrano.licaiwang168.tools.HelperUtils;

import java.util.List;

public class RespondAutoTender extends RespondBase {

    private RespondAutoDetails autoDetails;
    private List<RespondAutoModel> autoModel;
    private String autoNote;

    public String getAutoNote() {
        return autoNote;
    }

    public void setAutoNote(String autoNote) {
        this.autoNote = autoNote;
    }

    public List<RespondAutoModel> getAutoModel() {
        return autoModel;
    }

    public void setAutoModel(List<RespondAutoModel> autoModel) {
        this.autoModel = autoModel;
    }

    public RespondAutoDetails getAutoDetails() {
        return autoDetails;
    }

    public void setAutoDetails(RespondAutoDetails autoDetails) {
        this.autoDetails = autoDetails;
    }

    /**
     * Returns the number of autoModel entries. When HelperUtils.isListEmpty reports the list
     * empty, it returns 0 without touching the list.
     */
    public int getSize(){
        if (!HelperUtils.isListEmpty(autoModel)){
            return autoModel.size();
        }else {
            return 0;
        }
    }
}
