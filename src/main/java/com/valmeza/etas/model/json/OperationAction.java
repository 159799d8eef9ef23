/*
 * Maps the three JSON arrays import, update and revoke to lists of string arrays. "import" needs
 * @SerializedName because it is a Java keyword and cannot be a field name.
 */
package com.valmeza.etas.model.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OperationAction{

    /**
     * Each list entry is an inner JSON array, e.g. [["a","b"]] gives one String[] of length 2.
     */
    @SerializedName("import")
    private List<String[]> importList;
    @SerializedName("update")
    private List<String[]> updateList;
    @SerializedName("revoke")
    private List<String[]> revokeList;

    public List<String[]> getImportList() {
        return importList;
    }


    public List<String[]> getRevokeList() {
        return revokeList;
    }


    public List<String[]> getUpdateList() {
        return updateList;
    }

    public void setImportList(List<String[]> importList) {
        this.importList = importList;
    }

    public void setRevokeList(List<String[]> revokeList) {
        this.revokeList = revokeList;
    }

    public void setUpdateList(List<String[]> updateList){
        this.updateList = updateList;
    }
}
