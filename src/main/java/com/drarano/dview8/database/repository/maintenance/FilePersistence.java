package com.drarano.dview8.database.repository.maintenance;

import java.io.InputStream;
import java.util.List;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.gridfs.GridFsResource;

public interface FilePersistence {
	/**
	 * 插入文件
	 * 
	 * @param fileName
	 * @param fileStream
	 * @return
	 */
	ObjectId insertFile(String fileName, InputStream fileStream, String md5);

	/**
	 * 根据文件名查询文件内容
	 * 
	 * @param fileName
	 * @return
	 */
	GridFsResource queryFileByName(String fileName);

	/**
	 * 根据文件id查询文件
	 * 
	 * @param fileId
	 * @return
	 */
	GridFsResource queryFileById(String fileId);

	/**
	 * 根据id删除文件
	 * 
	 * @param fileId
	 */
	void deleteFile(String fileId);

	/**
	 * Batch form of deleteFile, using the same string ids.
	 */
	void deleteFiles(List<String> fileIds);
}
