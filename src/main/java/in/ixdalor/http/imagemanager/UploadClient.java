/*
 * Builds one multipart POST to url. It holds an optional file part named attachment, then one text
 * part for each AddParam entry, and headers go on the request itself. All parameters must be added
 * before Execute, and getResponse is read after it returns.
 */
package in.ixdalor.http.imagemanager;

import in.ixdalor.http.log.LogDumper;

import java.io.File;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Multipart upload of a question, a reply or a feedback, with the chosen file as "attachment".
 */
public class UploadClient extends RestClient {

    File file;
    String mimetype;

    public UploadClient(String Url, File file, String mimetype) {
        super(Url);
        this.file = file;
        this.mimetype = mimetype;
    }

    @Override
    public void Execute() throws Exception {

        HttpPost request = new HttpPost(url);

        LogDumper.d("URL..Exec...", url);

        MultipartEntity entity = new MultipartEntity();

        // the file part only when a file was chosen
        if (file != null) {
            entity.addPart("attachment", new FileBody(file, mimetype));
        }

        for (NameValuePair h : headers) {
            request.addHeader(h.getName(), h.getValue());
        }

        for (NameValuePair p : params) {
            entity.addPart(p.getName(), new StringBody(p.getValue()));
        }

        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
        HttpConnectionParams.setSoTimeout(httpParameters, 60000);
        // 60,000 ms gives one minute to connect and one minute of silence allowed between reads,
        // for this request only.
        request.setParams(httpParameters);

        request.setEntity(entity);
        // Any failure from the send propagates to the caller of Execute, and the stored response
        // keeps its earlier value.
        executeRequest(request, url);
    }
}
