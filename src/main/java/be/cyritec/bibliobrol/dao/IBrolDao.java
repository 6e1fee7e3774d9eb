package be.cyritec.bibliobrol.dao;

import be.cyritec.model.bibliobrol.Brol;
import be.cyritec.model.thread.AbstractBrolWorker;

import java.awt.Image;
import java.util.List;

/**
 * Accès aux ouvrages (brols).
 */
public interface IBrolDao {

    /**
     * Publie une ligne par ouvrage : l'id puis les champs demandés, dans l'ordre TITLE, DATE,
     * COTATION, SERIE. Un typeId de 0 charge tous les types.
     */
    public void loadAsyncBrolsLos(AbstractBrolWorker<Integer> worker, List<DAOBrolField> fields, int typeId);

    public Brol loadBrol(int id);

    public Image getCover(int itemId);
}
