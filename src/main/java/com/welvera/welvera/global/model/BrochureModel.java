/*
 * Stores brochure records in an ActiveAndroid table and passes them between Android components as
 * Parcelables. The string id lives in the unique the_id column, so saving a brochure whose id is
 * already stored replaces that row; lookups and deletes by id query the same column. The query
 * methods are instance methods, so callers need some BrochureModel, even an empty one, to list,
 * fetch or delete rows. writeToParcel and the Parcel constructor must handle the fields in the
 * same order.
 */
package com.welvera.welvera.global.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class BrochureModel extends Model implements Parcelable {

    /**
     * REPLACE on conflict means a second brochure with the same id overwrites the existing row
     * instead of failing the insert.
     */
    @Column(name = "the_id", unique = true, onUniqueConflicts = Column.ConflictAction.REPLACE, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String id;
    @Column
    private String title;
    @Column
    private boolean tagTitle;
    @Column
    private String tagTitleLabel;
    @Column
    private int revision;
    @Column
    private String content;
    @Column
    private String coverImageUrl;
    @Column
    private String contentImage1Url;
    @Column
    private String contentImage2Url;
    @Column
    private int orderIndex;

    public String getThe_Id() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTagTitle() {
        return tagTitle;
    }

    public void setTagTitle(boolean tagTitle) {
        this.tagTitle = tagTitle;
    }

    public String getTagTitleLabel() {
        return tagTitleLabel;
    }

    public void setTagTitleLabel(String tagTitleLabel) {
        this.tagTitleLabel = tagTitleLabel;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getContentImage1Url() {
        return contentImage1Url;
    }

    public void setContentImage1Url(String contentImage1Url) {
        this.contentImage1Url = contentImage1Url;
    }

    public String getContentImage2Url() {
        return contentImage2Url;
    }

    public void setContentImage2Url(String contentImage2Url) {
        this.contentImage2Url = contentImage2Url;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    /**
     * Saves each non-null brochure in the list one at a time. A null list or null entries are
     * skipped, and the instance this is called on is not itself saved.
     */
    public void save(List<BrochureModel> brochures) {
        if (brochures != null) {
            for (BrochureModel brochure : brochures) {
                if (brochure != null) {
                    brochure.save();
                }
            }
        }
    }

    public List<BrochureModel> getBrochures() {
        // Sorted by orderIndex descending, so the brochure with the highest index comes first.
        return new Select().from(BrochureModel.class).orderBy("orderIndex DESC").execute();
    }

    public BrochureModel getBrochureById(String id) {
        // executeSingle yields one matching row, or null when no brochure has that id.
        return new Select().from(BrochureModel.class).where("the_id = ?", id).executeSingle();
    }


    public boolean deleteById(String lastSyncedID) {
        // Removes rows whose the_id equals the given value; the boolean only reports whether
        // execute() returned a non-null value.
        return new Delete().from(BrochureModel.class).where("the_id =?", lastSyncedID).execute() != null;
    }

    public boolean deleteAll() {
        return new Delete().from(BrochureModel.class).execute() != null;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        // The flag travels as byte 1 or 0, and the constructor reads any nonzero byte as true.
        dest.writeByte(tagTitle ? (byte) 1 : (byte) 0);
        dest.writeString(this.tagTitleLabel);
        dest.writeInt(this.revision);
        dest.writeString(this.content);
        dest.writeString(this.coverImageUrl);
        dest.writeString(this.contentImage1Url);
        dest.writeString(this.contentImage2Url);
        dest.writeInt(this.orderIndex);
    }

    public BrochureModel() {
    }

    /**
     * Reads the ten fields in exactly the order writeToParcel wrote them; reordering either side
     * shifts every later value. Only these fields travel, so nothing held by the Model base class
     * is restored.
     */
    protected BrochureModel(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.tagTitle = in.readByte() != 0;
        this.tagTitleLabel = in.readString();
        this.revision = in.readInt();
        this.content = in.readString();
        this.coverImageUrl = in.readString();
        this.contentImage1Url = in.readString();
        this.contentImage2Url = in.readString();
        this.orderIndex = in.readInt();
    }

    /**
     * Android uses this CREATOR to rebuild single brochures and brochure arrays when unparceling.
     */
    public static final Parcelable.Creator<BrochureModel> CREATOR = new Parcelable.Creator<BrochureModel>() {
        public BrochureModel createFromParcel(Parcel source) {
            return new BrochureModel(source);
        }

        public BrochureModel[] newArray(int size) {
            return new BrochureModel[size];
        }
    };
}
