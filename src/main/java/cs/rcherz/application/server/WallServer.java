/*
 * Sends and deletes wall statuses and their comments, naming statuses by timeUUID and comments by
 * id. It extends CSContextController rather than the result servers' base and keeps the AppServer
 * to read the user's status permissions and status feed. sendStatus chooses between a single text
 * post and a two-step image flow, where the photo is uploaded first and the status is then posted
 * with the returned photoUUID.
 */
package cs.rcherz.application.server;

import cs.android.rpc.CSMultiResponse;
import cs.android.rpc.CSResponse;
import cs.android.viewbase.CSContextController;
import cs.java.callback.CSRunWith;
import cs.rcherz.application.server.data.wall.AddedStatus;
import cs.rcherz.application.server.data.wall.Comment;
import cs.rcherz.application.server.data.wall.Status;
import cs.rcherz.data.common.ImageUploadData;
import cs.rcherz.data.main.ServerData;
import cs.rcherz.model.request.ImageUploadRequest;
import cs.rcherz.model.request.Request;

import static cs.java.lang.CSLang.map;
import static cs.java.lang.CSLang.no;

public class WallServer extends CSContextController {
	final AppServer _server;

	public WallServer(AppServer server) {
		super(server);
		_server = server;
	}

	public CSResponse<ServerData> deleteComment(Status status, final Comment comment) {
		return new Request<>("mobile/statuses/deleteComment/","commentUUID",comment.id(),"statusUUID",status.timeUUID()).get();
	}

	public CSResponse<ServerData> deleteStatus(Status status) {
		return new Request<>(
				"mobile/statuses/deleteStatus/",
				"statusUUID",status.timeUUID()).get();
	}

	public CSResponse<Comment> sendComment(Status status, final Comment comment) {
		final CSResponse<Comment> response = new CSResponse<Comment>();
		
		// The post replies with raw ServerData, so a separate response is returned: failIfFail
		// ties the post's outcome to it, and on success it is completed with a Comment built from
		// the reply's comment object, not from the argument.
		response.failIfFail(new Request<ServerData>(
				"mobile/statuses/sendComment/").post(map(
					"content",comment.getContent(),
					"statusUUID",status.timeUUID()
				))).onSuccess(new CSRunWith<ServerData>() {
				@Override
				public void run(ServerData result) {
					response.success(new Comment(result.getObject("comment")));
				}
			});

		return response;
	}

	/*
	 * Status typically containing image or text is send to server 
	 * by different methods, depending on what is in status.
	 */
	public CSResponse<AddedStatus> sendStatus(Status status) {
		// Permissions come from the current user on each call, so both branches post the same
		// permission string.
		String permissions = _server.user().statusPermissions();
		String content = status.getContent();
		
		// No image path means a plain text status; anything else goes through the upload flow.
		if (no(status.getImagePath()))
			return sendTextStatus(permissions, content);
		else
			return sendImageStatus(status, permissions, content);
	}

	private CSResponse<AddedStatus> sendImageStatus(Status status, String permissions, final String content) {
		final CSMultiResponse<AddedStatus> response = new CSMultiResponse<>();

		// The upload goes to the user's status feed, and the status post is added only in its
		// success handler, carrying the photoUUID the upload returned.
		response.add(new ImageUploadRequest(_server.user().statusFeedUUID(),status.getImagePath())).onSuccess(new CSRunWith<ImageUploadData>() {
				@Override
				public void run(ImageUploadData imageUploadData) {
					response.addLast(new Request<AddedStatus>(
							"mobile/statuses/sendPhotoStatus/",new AddedStatus()
						).post(map(
							"SendStatusForm[photoUUID]",imageUploadData.getPhotoUUID(),
							"SendStatusForm[status]",content,
							"SendStatusForm[permissions]",permissions
						)));
				}
			});
		
		return response;
	}

	private CSResponse<AddedStatus> sendTextStatus(String permissions, String content) {
		// Posts the same SendStatusForm keys as the photo path, just without photoUUID.
		return new Request<AddedStatus>(
				"mobile/statuses/sendUserStatus/",new AddedStatus()
			).post(map(
				"SendStatusForm[status]",content,
				"SendStatusForm[permissions]",permissions
			));
	}
}
