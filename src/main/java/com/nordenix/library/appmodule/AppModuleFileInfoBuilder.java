/*
 * Collects file fields through chained setters, each assigning one field and returning this, then
 * createAppModuleFileInfo builds a new AppModuleFileInfo from the current values. It covers only
 * the fields the long constructor accepts, so later AppModuleFileInfo fields such as subapp or
 * mark must be set on the result. The builder keeps its values after building, so calling create
 * again yields another object with the same values, and String fields are handed over as the same
 * references.
 */
package com.nordenix.library.appmodule;

public class AppModuleFileInfoBuilder
{
    /**
     * Strings start empty, so an unset string reaches the built object as "" rather than null;
     * passing null to a setter stores null.
     */
    public String fid = "";
    public String cluster = "";
    public String appuid = "";
    public String name = "";
    public String parent = "";
    public long mtime;
    public long ctime;
    public String md5 = "";
    public String tags = "";
    public int file_type;
    public String linked_id = "";
    public long size;
    public String storage = "";
    public long ver;
    /**
     * This field is set by setSyncStatus near the end of the class rather than by an
     * underscore-style setter.
     */
    public int sync_status;
    public String local_path = "";
    public int upload_status;
    public int upload_progress;
    public int download_progress;
    public String extend_name = "";
    public int offline;
    public String local_md5 = "";
    public int share;
    public int deleted;
    public int download_status;
    public long runnid;
    public int upload_type;
    public int update_type;
    public String parent_name = "";

    public AppModuleFileInfoBuilder setFid(String fid){
        this.fid = fid;
        return this;
    }

    public AppModuleFileInfoBuilder setCluster(String cluster){
        this.cluster = cluster;
        return this;
    }

    public AppModuleFileInfoBuilder setAppuid(String appuid){
        this.appuid = appuid;
        return this;
    }

    public AppModuleFileInfoBuilder setName(String name){
        this.name = name;
        return this;
    }

    public AppModuleFileInfoBuilder setParent(String parent){
        this.parent = parent;
        return this;
    }

    public AppModuleFileInfoBuilder setMtime(long mtime){
        this.mtime = mtime;
        return this;
    }

    public AppModuleFileInfoBuilder setCtime(long ctime){
        this.ctime = ctime;
        return this;
    }

    public AppModuleFileInfoBuilder setMd5(String md5){
        this.md5 = md5;
        return this;
    }

    /**
     * Writes the same tags field as setTags, so whichever is called last wins:
     * setAttribute("a").setTags("b") leaves tags as "b".
     */
    public AppModuleFileInfoBuilder setAttribute(String attribute){
        this.tags = attribute;
        return this;
    }

    public AppModuleFileInfoBuilder setFile_type(int file_type){
        this.file_type = file_type;
        return this;
    }

    public AppModuleFileInfoBuilder setLinked_id(String linked_id){
        this.linked_id = linked_id;
        return this;
    }

    public AppModuleFileInfoBuilder setSize(long size){
        this.size = size;
        return this;
    }

    public AppModuleFileInfoBuilder setStorage(String storage){
        this.storage = storage;
        return this;
    }

    public AppModuleFileInfoBuilder setVer(long ver){
        this.ver = ver;
        return this;
    }


    public AppModuleFileInfoBuilder setLocal_path(String local_path){
        this.local_path = local_path;
        return this;
    }

    public AppModuleFileInfoBuilder setUpload_status(int upload_status){
        this.upload_status = upload_status;
        return this;
    }

    public AppModuleFileInfoBuilder setUpload_progress(int upload_progress){
        this.upload_progress = upload_progress;
        return this;
    }

    public AppModuleFileInfoBuilder setDownload_progress(int download_progress){
        this.download_progress = download_progress;
        return this;
    }

    public AppModuleFileInfoBuilder setExtend_name(String extend_name){
        this.extend_name = extend_name;
        return this;
    }

    public AppModuleFileInfoBuilder setOffline(int offline){
        this.offline = offline;
        return this;
    }

    public AppModuleFileInfoBuilder setLocal_md5(String local_md5){
        this.local_md5 = local_md5;
        return this;
    }

    public AppModuleFileInfoBuilder setShare(int share){
        this.share = share;
        return this;
    }

    public AppModuleFileInfoBuilder setDeleted(int deleted){
        this.deleted = deleted;
        return this;
    }

    public AppModuleFileInfoBuilder setDownload_status(int download_status){
        this.download_status = download_status;
        return this;
    }

    public AppModuleFileInfoBuilder setRunnid(long runnid){
        this.runnid = runnid;
        return this;
    }

    public AppModuleFileInfoBuilder setUpload_type(int upload_type){
        this.upload_type = upload_type;
        return this;
    }

    public AppModuleFileInfoBuilder setUpdate_type(int update_type){
        this.update_type = update_type;
        return this;
    }

    public AppModuleFileInfoBuilder setParent_name(String parent_name){
        this.parent_name = parent_name;
        return this;
    }

    /**
     * Arguments follow the constructor's parameter order, which puts parent_name last; any
     * reordering here would silently swap same-typed values such as the int status and progress
     * fields.
     */
    public AppModuleFileInfo createAppModuleFileInfo(){
        AppModuleFileInfo info = new AppModuleFileInfo(fid,cluster,appuid,name,parent,mtime,ctime,md5,tags,file_type,linked_id,size,storage,ver,sync_status,
                local_path,upload_status,upload_progress,download_progress,extend_name,offline,local_md5,share,deleted,download_status,runnid,upload_type,update_type,
                parent_name);
        return info;
    }

    /**
     * Same target field as setAttribute.
     */
    public AppModuleFileInfoBuilder setTags(String tags) {
        this.tags = tags;
        return this;
    }

    public AppModuleFileInfoBuilder setSyncStatus(int sync_status) {
        this.sync_status = sync_status;
        return this;
    }
}
