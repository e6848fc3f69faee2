// Stand-in for the host platform's form view.
package kd.bos.form;

import java.util.Map;

import kd.bos.entity.datamodel.IDataModel;

public interface IFormView {
    String getPageId();

    IPageCache getPageCache();

    void showForm(FormShowParameter parameter);

    FormShowParameter getFormShowParameter();

    void showTipNotification(String message);

    <T> T getService(Class<T> type);

    IDataModel getModel();

    void close();

    void sendFormAction(IFormView view);

    void updateControlMetadata(String key, Map<String, Object> metadata);

    Object getControl(String key);

    void setVisible(Boolean visible, String... keys);
}
