/*
 * Declares the contract for a stored document record. It covers ids and type, name and
 * description, an attached File with its name, path and file type, and supported languages. It
 * also holds flags for modification, attachment, public access, template state and sort priority,
 * plus reload, commit, delete and opening in an external editor.
 */
package com.pellalix.data;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;

public interface IDocument {
    /**
     * Codes returned by getFileType; -1 means no type is set.
     */
    static int FILE_TYPE_UNDEFINED = -1;
    static int FILE_TYPE_OTHER = 0;
    static int FILE_TYPE_JPEG_IMAGE = 1;

    /**
     * Values returned by getTemplateType, alongside the plain flag from isTemplate.
     */
    public static enum TemplateType {
        NOT_TEMPLATE,
        TEMPLATE,
        OLD_TEMPLATE;
    }

    public void reload();

    public void commit();

    public void commit(boolean force);

    public Date getLastModified();

    public String getFileName();

    public int getFileType();

    public String getPath();

    /**
     * Opens document with system associated editor
     *
     * @return Process of opened editor
     * @throws FileNotFoundException
     */
    public Process edit() throws FileNotFoundException;

    public boolean delete(boolean deleteFile);

    public boolean delete();

    public boolean supportsLanguage(String iso3Language);

    public boolean isValid();

    public long getId();

    public void setId(long id);

    public long getDocumentTypeId();

    public void setDocumentTypeId(long typeId);

    public String getName();

    public void setName(String name);

    public String getDescription();

    public void setDescription(String description);

    public void setFile(File file);

    public File getFile();

    public String[] getLanguages();

    public void setLanguages(String language);

    public void setLanguages(String[] languages);

    public boolean isAvailableForLanguage(String language);

    public void setShouldAttach(boolean should);

    public boolean getShouldAttach();

    /**
     * Gives the id as a boxed Long, next to the primitive getId.
     */
    public Long getLongId();

    public String getTable();

    public boolean isProperty();

    public void setModified(boolean modified);

    public boolean getModified();

    public void setIsPublic(boolean isPublicDocument);

    public boolean isPublic();

    public void setSortPriority(int prio);

    public int getSortPriority();

    public void setIsTemplate(boolean is);

    public boolean isTemplate();

    public Date getExpirationDate();

    public TemplateType getTemplateType();

    public long getServiceId();

    public String getDirectUrl();
}
