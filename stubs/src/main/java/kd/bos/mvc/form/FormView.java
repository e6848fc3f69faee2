// Stand-in for the host platform's form view: keeps what it is told, for the caller to read back.
package kd.bos.mvc.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.control.Control;
import kd.bos.form.plugin.FormViewPluginProxy;
import kd.bos.mvc.SessionManager;

public class FormView implements IFormView {
    private final FormShowParameter parameter;
    private final IDataModel model = new IDataModel();
    private final FormViewPluginProxy plugIns = new FormViewPluginProxy();
    private final Map<String, Control> controls = new HashMap<>();
    private final Map<String, Boolean> visible = new HashMap<>();
    private final Map<String, Map<String, Object>> controlMetadata = new HashMap<>();
    private final List<FormShowParameter> shownForms = new ArrayList<>();
    private final List<String> tips = new ArrayList<>();
    private final List<IFormView> formActions = new ArrayList<>();

    /** Opens the view in the session under the parameter's page id, a new one when it has none. */
    public FormView(FormShowParameter parameter) {
        if (parameter.getPageId() == null) {
            parameter.setPageId(UUID.randomUUID().toString());
        }
        this.parameter = parameter;
        SessionManager.getCurrent().addView(this);
    }

    @Override
    public String getPageId() {
        return parameter.getPageId();
    }

    @Override
    public IPageCache getPageCache() {
        return SessionManager.getCurrent().getPageCache(getPageId());
    }

    @Override
    public void showForm(FormShowParameter child) {
        shownForms.add(child);
        new FormView(child);
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    @Override
    public void showTipNotification(String message) {
        tips.add(message);
    }

    public List<String> getTips() {
        return tips;
    }

    @Override
    public <T> T getService(Class<T> type) {
        // Serves only the plug-in proxy and gives null for other types, unlike the platform's
        // view, which also serves its other services.
        return type.isInstance(plugIns) ? type.cast(plugIns) : null;
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    public void close() {
        SessionManager.getCurrent().removeView(getPageId());
    }

    @Override
    public void sendFormAction(IFormView view) {
        formActions.add(view);
    }

    public List<IFormView> getFormActions() {
        return formActions;
    }

    @Override
    public void updateControlMetadata(String key, Map<String, Object> metadata) {
        controlMetadata.put(key, metadata);
    }

    public Map<String, Object> getControlMetadata(String key) {
        return controlMetadata.get(key);
    }

    public void addControl(Control control) {
        controls.put(control.getKey(), control);
    }

    @Override
    public Control getControl(String key) {
        return controls.get(key);
    }

    @Override
    public void setVisible(Boolean shown, String... keys) {
        for (String key : keys) {
            visible.put(key, shown);
        }
    }

    public Boolean getVisible(String key) {
        return visible.get(key);
    }
}
