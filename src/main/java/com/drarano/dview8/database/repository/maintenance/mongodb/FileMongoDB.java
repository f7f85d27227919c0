/*
 * Stores, reads and deletes uploaded files in MongoDB GridFS. Storing, name lookups and deletes go
 * through the injected GridFsTemplate. Lookup by id instead opens the default GridFS bucket of the
 * template's database and wraps the download stream in a GridFsResource.
 */
package com.drarano.dview8.database.repository.maintenance.mongodb;

import com.drarano.dview8.database.base.persistence.mongodb.DViewPersistenceMongoDB;
import com.drarano.dview8.database.repository.maintenance.FilePersistence;
import com.mongodb.client.gridfs.GridFSBuckets;
import com.mongodb.client.gridfs.GridFSDownloadStream;

import java.io.InputStream;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.gridfs.GridFsResource;
import org.springframework.data.mongodb.gridfs.GridFsTemplate;
import org.springframework.stereotype.Service;

/**
 * ClassName: FileMongoDB <br/>
 * function:上传文件的GridFS存储
 */
@Service
public class FileMongoDB extends DViewPersistenceMongoDB<String, String> implements FilePersistence {
	
	@Autowired
	private GridFsTemplate gridFsTemplate;
	
	@Override
	public ObjectId insertFile(String fileName, InputStream inStream, String contentType){
		// store writes the stream's content under the given name and content type and returns the
		// new file's ObjectId.
		ObjectId id = gridFsTemplate.store(inStream, fileName, contentType);
		return id;
	}
	
	@Override
	public GridFsResource queryFileByName(String fileName){
		GridFsResource gridFsResource = gridFsTemplate.getResource(fileName);
		return gridFsResource;
	}
	
	@Override
	public GridFsResource queryFileById(String fileId){
		// new ObjectId(fileId) throws IllegalArgumentException when the string is not a valid
		// ObjectId hex string.
		GridFSDownloadStream inputStream = GridFSBuckets.create(getMongoTemplate().getDb()).openDownloadStream(new ObjectId(fileId));
		GridFsResource gridFsResource = null;
		if (inputStream!=null) {
			gridFsResource = new GridFsResource(inputStream.getGridFSFile(), inputStream);
		}
		return gridFsResource;
	}
	
	@Override
	public void deleteFile(String fileId){
		// GridFsTemplate.delete removes each matching file record together with its chunks.
		gridFsTemplate.delete(Query.query(Criteria.where("_id").is(fileId)));
	}

	@Override
	public void deleteFiles(List<String> fileIds) {
		// Every file whose _id is in the list is removed in one call.
		gridFsTemplate.delete(Query.query(Criteria.where("_id").in(fileIds)));
	}

}
