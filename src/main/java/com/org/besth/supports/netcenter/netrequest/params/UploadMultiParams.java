/*
 * Builds a multipart/form-data request body as one byte array. Text fields and file fields are
 * gathered in two maps through addTextPart, put and addFilePart. formContentBytes then writes
 * every text part, then each file part (header, the whole file's bytes, CRLF), then the closing
 * boundary line. Every delimiter is built from BoundaryText, which must be set before paramsBytes
 * is called.
 */
package com.org.besth.supports.netcenter.netrequest.params;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class UploadMultiParams extends AbstractParams {

    /**
     * Boundary string that follows "--" at the start of each part and in the closing
     * "--boundary--" line; it must not occur inside any field value or file content.
     */
    protected String BoundaryText;

	/**
	 * Text fields keyed by form name; being a HashMap, a repeated key keeps only the last value
	 * and parts come out in no fixed order.
	 */
	protected Map<String,String> valuepairs;

	/**
	 * File fields keyed by form name, with the same replace-on-repeat rule; files are not read
	 * until the body is formed.
	 */
	protected Map<String,MultiFileBody> multiFiles;

	public UploadMultiParams() {
		super();
		valuepairs = new HashMap<>();
		multiFiles = new HashMap<>();
	}
	
    /**
     * Encodes one text field as a UTF-8 part: boundary line, Content-Disposition with the name, a
     * blank line, then the value and CRLF. For example, key "id" and value "7" give
     * "--B\r\nContent-Disposition: form-data; name=\"id\"\r\n\r\n7\r\n".
     */
    protected byte[] formTextInfo(Map.Entry<String,String> pair) throws UnsupportedEncodingException {
		
    	String key=pair.getKey();
    	
    	String value=pair.getValue();
    	
    	String part_A="--"+BoundaryText+"\r\n";
    	
    	String part_B="Content-Disposition: form-data; name=\"" + key + "\"\r\n";
    	
    	String part_C="\r\n";
    	
    	String part_D=value+"\r\n";
    	
    	String textinfo_HeadStr=part_A+part_B+part_C+part_D;
    	
    	byte[] data=textinfo_HeadStr.getBytes("UTF-8");
    	
		return data;
	}

	/**
	 * Builds only the header block of a file part; the file bytes are appended separately by
	 * formContentBytes.
	 */
	protected byte[] formFileHeadinfo(Map.Entry<String,MultiFileBody> pair) throws UnsupportedEncodingException {
		
    	StringBuilder textBuilder=new StringBuilder();

    	
    	String fileFormName=pair.getKey();
    	
    	String newFileName=pair.getValue().content_file.getName();
    	
    	// A name set through setFileNewFormname replaces the file's own name in the header, but
    	// the bytes still come from content_file.
    	if(pair.getValue().form_new_name!=null){
    		newFileName=pair.getValue().form_new_name;
    	}
    	
    	textBuilder.append("--" +BoundaryText+ "\r\n");
    	
    	textBuilder.append("Content-Disposition: form-data; name=\""+fileFormName+"\"; filename=\""+newFileName+"\""+"\r\n");
    	
    	textBuilder.append("Content-Type: "+getFileMimetype(pair.getValue().content_file)+"\r\n");
    	// The blank line ends the part headers, so the file bytes that follow are read as the
    	// part's content.
    	textBuilder.append("\r\n");
    	
    	String head_str = textBuilder.toString();
    	
    	byte[] head_bytes = head_str.getBytes("UTF-8");	
    	
		return head_bytes;
	}
	
	/**
	 * Reads the whole file into memory in 1 KB chunks, so file size is bounded by the heap. The
	 * stream is closed in finally even when a read throws, and the IOException passes up to
	 * formContentBytes.
	 */
	protected byte[] formFileContent(File file) throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		FileInputStream fis = null;

		try {
			fis = new FileInputStream(file);

			int read; 
			byte[] buffer = new byte[1024];
			while ((read = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, read);
			}

			return baos.toByteArray();
		} finally {
			if (fis != null) {
				fis.close();
			}
			baos.close();
		}

	}
    
    /**
     * Adds or replaces a text field and returns this for chaining.
     */
    public  UploadMultiParams addTextPart(String key,String value){
    	
    	valuepairs.put(key, value);
    	
    	return this;
    }
    
    public UploadMultiParams addFilePart(String parameterName, MultiFileBody fileBody) {
    	
    	multiFiles.put(parameterName, fileBody);

        return this;
    }

    /**
     * A non-empty mCachedContentBytes is returned as is, without rebuilding. On any encoding or
     * I/O failure the trace is printed, and an empty array is cached and returned, so callers get
     * zero bytes instead of an exception.
     */
    protected byte[] formContentBytes() {
		
    	byte[] contentBytes = mCachedContentBytes;
    	
    	if (contentBytes == null || contentBytes.length == 0) {
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			try {
				
				if(valuepairs!=null){
					for(Map.Entry<String,String> pair:valuepairs.entrySet()){
						
						byte[] bytes = formTextInfo(pair);
						
						baos.write(bytes);
						
					}	
				}
				
				
				if(multiFiles!=null){
					
					for(Map.Entry<String,MultiFileBody> pair:multiFiles.entrySet()){

						byte[] head_bytes = formFileHeadinfo(pair);
						baos.write(head_bytes);
						
						byte[] content_bytes=formFileContent(pair.getValue().content_file);
						baos.write(content_bytes);
						
						baos.flush();
						
						// The CRLF ends the file content so the next boundary line starts on its
						// own line.
						baos.write("\r\n".getBytes("UTF-8"));
						
					}
					

				}
				
				// The closing delimiter is written even when both maps are empty, giving a body of
				// just "--B--\r\n".
				byte[] end_bytes = formEndinfo();
				baos.write(end_bytes);
				
				contentBytes = baos.toByteArray();
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				mCachedContentBytes = new byte[0];
				contentBytes = mCachedContentBytes;
			} catch (IOException e) {
				e.printStackTrace();
				mCachedContentBytes = new byte[0];
				contentBytes = mCachedContentBytes;
			} finally {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    	
    	return contentBytes;
	}

	@Override
	public byte[] paramsBytes() {
		return 	formContentBytes();
	}

    
    protected byte[] formEndinfo() throws UnsupportedEncodingException{
    	
    	String EndInfoStr="--"+BoundaryText+"--"+ "\r\n";
    	
    	byte[] EndInfoBytres = EndInfoStr.getBytes("UTF-8");
    	
    	return EndInfoBytres;
    }
    
    /**
     * Looks up the MIME type from the file name using the JDK's FileNameMap. A name the map does
     * not know falls back to application/octet-stream.
     */
    protected String getFileMimetype(File file){
    	String resuletType;
    	
    	FileNameMap fileNameMap = URLConnection.getFileNameMap();
    	
    	 resuletType = fileNameMap.getContentTypeFor(file.getName());
    	 
    	 if(resuletType==null){
    		 resuletType="application/octet-stream";
    	 }
    	 
    	 return resuletType;
    }
    
    @Override
    public UploadMultiParams put(String key, Object value) {
        // The value is converted with String.valueOf, so a null value is sent as the text "null".
        addTextPart(key, String.valueOf(value));
        return this;
    }
    
    
    /**
     * Pairs a file to upload with an optional file name to report in the part header.
     */
    public static class MultiFileBody{
    	
    	private File content_file;
    	
		private String form_new_name;

		public MultiFileBody(File file){
    		content_file=file;
    	}
    	
    	public MultiFileBody setFileNewFormname(String newName){
    		form_new_name=newName;
    		return this;
    	}
    }
    
}
