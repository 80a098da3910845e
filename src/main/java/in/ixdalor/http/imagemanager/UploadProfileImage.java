package in.ixdalor.http.imagemanager;

import in.ixdalor.http.log.LogDumper;

import java.io.File;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Class to Upload profile image and register photo
 */
public class UploadProfileImage extends RestClient {

    File file;
    String mimetype;

    /**
     * Conctructor to load File url for image upload
     *
     * @param Url     URL for upload file
     * @param file    FileObject
     * @param mimetye type of image
     */
    public UploadProfileImage(String Url, File file, String mimetye) {
        super(Url);
        this.file = file;
        this.mimetype = mimetye;
    }

    @Override
    public void Execute() throws Exception {

        HttpPost request = new HttpPost(url);

        LogDumper.d("URL..Exec...", url);

        MultipartEntity entity = new MultipartEntity();

        // for the file part
        ContentBody cbFile = new FileBody(file, mimetype);
        // The image is added as the first part of the body, under the field name "profile_photo",
        // before any of the text parameters.
        entity.addPart("profile_photo", cbFile);

        // Headers go on the request itself. The parameters are sent as text parts inside the
        // multipart body, not in the URL.
        for (NameValuePair h : headers) {
            request.addHeader(h.getName(), h.getValue());
        }

        for (NameValuePair p : params) {
            entity.addPart(p.getName(),
                    new StringBody(p.getValue()));
        }

        // Both timeouts are 60000 ms (60 s), twice the 30 s used in RequestManager, which leaves
        // room for a file upload.
        HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 60000;
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 60000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        request.setParams(httpParameters);

        // The entity is attached only after every part has been added, and then the request is
        // handed to executeRequest.
        request.setEntity(entity);
        executeRequest(request, url);
    }
}
