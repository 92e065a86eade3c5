package syromex.statussaver.forwhtsup;

import java.io.Serializable;

/**
 * Serializable so it can be passed in a fragment's argument Bundle. fileType is 1 for image and 2
 * for video; isSaved is set once the file is in the saved folder.
 */
public class SavedItem implements Serializable {
    public int fileType;
    public String filePath;
    public String fileName;
    public boolean isSaved=false;


    public SavedItem(int fileType, String filePath, String fileName) {
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "ModelSaved{" +
                "fileType=" + fileType +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }


}
