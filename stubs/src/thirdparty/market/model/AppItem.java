/*
 * Stand-in for the app market library's model: one recommended app as the helper list gives it.
 * The id is the app's download url.
 */
package thirdparty.market.model;

public class AppItem {
	private String id;
	private String title;
	private String fileName;
	private String version;
	private String summary;
	private String imageUrl;
	private String category;
	private String date;
	private String source;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }
}
